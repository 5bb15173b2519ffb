/*
 * Writes the LogBatch carried by the payload through the PersistenceHandler and reports success as
 * a Boolean, logging the message and returning false on a WriteException.
 */
package com.bugfender.sdk.storage.executor.tasks;

import android.util.Log;

import com.bugfender.sdk.internal.core.exceptions.persistence.write.WriteException;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.Callable;

public class InitPersistenceTask implements Callable {

    private Operation.Payload<?> payload;

    private final PersistenceHandler persistence;

    public InitPersistenceTask(PersistenceHandler persistence, Operation.Payload<?> payload) {
        this.persistence = persistence;
        this.payload = payload;
    }

    public Boolean execute() {
        boolean result;

        // The cast is checked: a payload holding anything but a LogBatch throws ClassCastException
        // out of call(), so the Future fails instead of yielding false.
        LogBatch logBatch = (LogBatch) payload.getValue();

        try {
            persistence.write(logBatch);
            result = true;
        } catch (WriteException e) {
            // Only WriteException is caught; other runtime failures propagate out of call().
            Log.e("Bugfender SDK", e.getMessage());
            result = false;
        }

        return result;
    }

    @Override
    public Object call() {
        return execute();
    }
}
