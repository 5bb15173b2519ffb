/*
 * Callable that fetches a Result from the LogStorage for the request's app key, mapping a
 * PersistenceException to Result.EMPTY so the Future does not complete with that exception.
 */
package com.bugfender.sdk.storage.executor.tasks;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.model.Result;
import com.bugfender.sdk.internal.core.storage.LogStorage;

import java.util.concurrent.Callable;

public class FetchTask implements Callable {

    private final LogStorage store;
    private final Request request;

    public FetchTask(LogStorage store, Request request) {
        this.store = store;
        this.request = request;
    }

    public Result execute() {
        Result result;

        try {
            result = store.fetch(request.getAppKey(), request);
        } catch(PersistenceException e) {
            // Callers cannot tell a failed fetch from an empty one; both give Result.EMPTY.
            result = Result.EMPTY;
        }

        return result;
    }

    @Override
    public Object call(){
        return execute();
    }
}
