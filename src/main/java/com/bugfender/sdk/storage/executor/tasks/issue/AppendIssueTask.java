/*
 * Appends the payload's Issue to the handler's locally kept ISSUE records and returns the
 * handler's Boolean result. SendIssuesTask later reads these records, moves them to the LogStorage
 * and clears them.
 */
package com.bugfender.sdk.storage.executor.tasks.issue;

import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.Callable;

public class AppendIssueTask implements Callable {

    private final Operation.Payload<Issue> payload;
    private final PersistenceHandler persistence;

    public AppendIssueTask(PersistenceHandler persistence, Operation.Payload<Issue> payload) {
        this.persistence = persistence;
        this.payload = payload;
    }

    public Boolean execute() {
        return persistence.append(PersistenceHandler.RecordType.ISSUE, payload.getValue());
    }

    @Override
    public Object call() {
        return execute();
    }
}
