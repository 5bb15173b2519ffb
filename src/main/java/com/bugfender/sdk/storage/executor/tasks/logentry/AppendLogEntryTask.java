package com.bugfender.sdk.storage.executor.tasks.logentry;

import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.Callable;

public class AppendLogEntryTask implements Callable {

    private final Operation.Payload<LogEntry> operation;

    private final PersistenceHandler persistence;

    public AppendLogEntryTask(PersistenceHandler persistence, Operation.Payload<LogEntry> operation) {
        this.persistence = persistence;
        this.operation = operation;
    }

    /**
     * Adds the entry to local persistence under the LOG_ENTRY record type and returns the
     * handler's answer. Nothing reaches the LogStorage here.
     */
    public Boolean execute() {
        Boolean result;

        result = persistence.append(PersistenceHandler.RecordType.LOG_ENTRY, operation.getValue());
        return result;
    }

    @Override
    public Object call() {
        return execute();
    }
}
