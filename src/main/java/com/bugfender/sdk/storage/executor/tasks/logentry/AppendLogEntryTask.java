/*
 * Appends the payload's LogEntry to the handler's locally kept LOG_ENTRY records and returns the
 * handler's Boolean result. SendLogsTask later reads these records and clears them once the store
 * accepts them.
 */
package com.bugfender.sdk.storage.executor.tasks.logentry;

import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.Callable;

public class AppendLogEntryTask implements Callable {

    private final Operation.Payload<LogEntry> payload;

    private final PersistenceHandler persistence;

    public AppendLogEntryTask(PersistenceHandler persistence, Operation.Payload<LogEntry> payload) {
        this.persistence = persistence;
        this.payload = payload;
    }

    public Boolean execute() {
        return persistence.append(PersistenceHandler.RecordType.LOG_ENTRY, payload.getValue());
    }

    @Override
    public Object call() {
        return execute();
    }
}
