/*
 * Runnable that fetches from the LogStorage using the request's app key and the request itself,
 * and reports the outcome through an optional callback instead of returning a value.
 */
package com.bugfender.sdk.storage.executor.tasks;

import com.bugfender.sdk.internal.core.Callback;
import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.model.Result;
import com.bugfender.sdk.internal.core.storage.LogStorage;

/**
 * To be used when callback is needed
 */
public class CallbackTask implements Runnable {

    private LogStorage store;
    private Request request;

    private Callback<Result> callback;

    public CallbackTask(LogStorage store, Request request, Callback<Result> callback) {
        this.store = store;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Result result = store.fetch(request.getAppKey(), request);

            // A null callback makes the fetch fire-and-forget.
            if (callback != null)
                callback.onResult(result);
        } catch(PersistenceException ex) {
            // On a PersistenceException the callback still gets a Result, the one carried by the
            // exception, so callers see a result on both paths.
            if (callback != null)
                callback.onResult(ex.getResult());
        }
    }
}
