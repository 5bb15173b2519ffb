package com.bugfender.sdk.storage.executor.tasks;

import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;

import java.util.concurrent.Callable;

public class CheckMaxStorageSizeTask implements Callable {

    private final PersistenceHandler persistence;
    private final long maxSize;

    public CheckMaxStorageSizeTask(PersistenceHandler persistence, long maxSize) {
        this.persistence = persistence;
        this.maxSize = maxSize;
    }

    /**
     * When the device keeps more than maxSize bytes, drops the pending log entries, the oldest
     * kept, and returns what clear returns. Within the maximum it changes nothing.
     */
    public Boolean execute() {
        if (persistence.getSize() > maxSize) {
            return persistence.clear(PersistenceHandler.RecordType.LOG_ENTRY);
        }
        return true;
    }

    @Override
    public Object call() {
        return execute();
    }
}
