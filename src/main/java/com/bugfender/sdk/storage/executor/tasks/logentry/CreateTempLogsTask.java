package com.bugfender.sdk.storage.executor.tasks.logentry;

import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;

import java.util.concurrent.Callable;

public class CreateTempLogsTask implements Callable {

    private final PersistenceHandler persistence;

    public CreateTempLogsTask(PersistenceHandler persistence) {
        this.persistence = persistence;
    }

    /**
     * Moves the new log entries behind the pending ones, which SendLogsTask reads and clears.
     */
    public Boolean execute() {
        return persistence.createTemp(PersistenceHandler.RecordType.LOG_ENTRY);
    }

    @Override
    public Object call() {
        return execute();
    }
}
