/*
 * Contract shared by the executors: submit2 queues an operation by its type and payload alone,
 * submit also passes a Request, and getExecutorService exposes the pool that runs the tasks.
 * CallbackTaskExecutor adds a callback-style overload that is marked deprecated.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import com.bugfender.sdk.internal.core.Callback;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.executor.Operation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface TaskExecutor {

    <R, T> Future<R> submit2(Operation<T> operation);

    <R, T> Future<R> submit(Operation<T> operation, Request request);

    ExecutorService getExecutorService();

    interface CallbackTaskExecutor extends TaskExecutor {
        /**
         * @deprecated use the other submit methods instead.
         */
        @Deprecated
        <R, T> void submit(Operation<T> operation, Callback<R> callback);
    }


}
