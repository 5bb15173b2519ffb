package com.bugfender.sdk.storage.executor.tasks.issue;

import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.Callable;

public class AppendIssueTask implements Callable {

    private final Operation.Payload<Issue> operation;
    private final PersistenceHandler persistence;

    public AppendIssueTask(PersistenceHandler persistence, Operation.Payload<Issue> operation) {
        this.persistence = persistence;
        this.operation = operation;
    }

    /**
     * Adds the issue to local persistence under the ISSUE record type and returns the handler's
     * answer. Nothing reaches the LogStorage here.
     */
    public Boolean execute() {
        Boolean result;

        result = persistence.append(PersistenceHandler.RecordType.ISSUE, operation.getValue());
        return result;
    }

    @Override
    public Object call() {
        return execute();
    }
}
