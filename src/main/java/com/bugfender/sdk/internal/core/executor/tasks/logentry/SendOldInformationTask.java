package com.bugfender.sdk.internal.core.executor.tasks.logentry;

import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.storage.LogStorage;
import com.bugfender.sdk.storage.executor.tasks.issue.SendIssuesTask;
import com.bugfender.sdk.storage.executor.tasks.logentry.SendLogsTask;

import java.util.concurrent.Callable;

public class SendOldInformationTask implements Callable {

    private final LogStorage store;
    private final PersistenceHandler persistence;
    private final String key;

    public SendOldInformationTask(LogStorage store, PersistenceHandler persistence, String key) {
        this.store = store;
        this.persistence = persistence;
        this.key = key;
    }

    /**
     * Sends the log entries and issues that an earlier run left on the device, under that run's
     * batch. With no batch kept there is nothing to send and it returns true.
     */
    public Boolean execute() {
        if (persistence.readBatch() == null) {
            return true;
        }
        persistence.createTemp(PersistenceHandler.RecordType.LOG_ENTRY);
        persistence.createTemp(PersistenceHandler.RecordType.ISSUE);

        boolean logsSent = new SendLogsTask(persistence, store).execute();
        boolean issuesSent = new SendIssuesTask(persistence, store, key).execute();
        return logsSent && issuesSent;
    }

    @Override
    public Object call() {
        return execute();
    }
}
