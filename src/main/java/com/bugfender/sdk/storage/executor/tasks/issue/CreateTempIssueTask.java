package com.bugfender.sdk.storage.executor.tasks.issue;

import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;

import java.util.concurrent.Callable;

public class CreateTempIssueTask implements Callable {

    private final PersistenceHandler persistence;

    public CreateTempIssueTask(PersistenceHandler persistence) {
        this.persistence = persistence;
    }

    /**
     * Moves the new issues behind the pending ones, which SendIssuesTask reads and clears.
     */
    public Boolean execute() {
        return persistence.createTemp(PersistenceHandler.RecordType.ISSUE);
    }

    @Override
    public Object call() {
        return execute();
    }
}
