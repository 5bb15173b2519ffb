/*
 * Dispatches send, storage-check and key-value operations to tasks on its own single-thread pool,
 * so they run one after another in submission order. Tasks get the LogStorage for outbound calls,
 * the PersistenceHandler for locally kept records and the string KeyValueStore for pending device
 * values. submit2 covers operations whose only input is the payload. submit(operation, request)
 * covers the two key-value operations that also need the app key and device id carried by the
 * Request. The callback overload is refused with UnsupportedOperationException.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import com.bugfender.sdk.internal.core.Callback;
import com.bugfender.sdk.internal.core.keyvalue.KeyValueStore;
import com.bugfender.sdk.internal.core.model.DeviceKeyValue;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.storage.LogStorage;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;
import com.bugfender.sdk.storage.executor.tasks.CheckMaxStorageSizeTask;
import com.bugfender.sdk.storage.executor.tasks.issue.SendIssuesTask;
import com.bugfender.sdk.storage.executor.tasks.keyvalue.RemoveKeyValueTask;
import com.bugfender.sdk.storage.executor.tasks.keyvalue.SendAllKeyValuesTask;
import com.bugfender.sdk.storage.executor.tasks.keyvalue.SetDeviceKeyValueTask;
import com.bugfender.sdk.storage.executor.tasks.logentry.SendLogsTask;
import com.bugfender.sdk.internal.core.executor.tasks.logentry.SendOldInformationTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadedTaskExecutor implements TaskExecutor.CallbackTaskExecutor {

    private final KeyValueStore<String> keyValueStore;
    private final LogStorage store;
    private final ExecutorService executorService;
    private final PersistenceHandler persistence;

    public ThreadedTaskExecutor(LogStorage store, PersistenceHandler persistence, KeyValueStore<String> keyValueStore) {
        this.keyValueStore = keyValueStore;
        // This pool is separate from the one in SimpleTaskExecutor, so tasks here are ordered only
        // against each other, not against local appends queued there.
        this.executorService = Executors.newFixedThreadPool(1);
        this.store = store;
        this.persistence = persistence;
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public <R, T> Future<R> submit2(Operation<T> operation) {

        Future future = null;
        Operation.OperationType type = operation.getType();

        switch (type) {
            case SEND_LOGS:
                future = executorService.submit(new SendLogsTask(persistence, store));
                break;
            case SEND_OLD_INFORMATION:
                // The explicit String cast is checked at runtime: a payload of another type throws
                // ClassCastException on the calling thread, before anything is queued.
                future = executorService.submit(new SendOldInformationTask(store, persistence, (String) operation.getPayload().getValue()));
                break;
            case CHECK_MAX_STORAGE_SIZE:
                // Here the payload must hold a Long, which is passed to the task as its only
                // value.
                future = executorService.submit(new CheckMaxStorageSizeTask(persistence, (Long) operation.getPayload().getValue()));
                break;
            case SEND_ISSUES:
                // The String payload becomes the key used to build each issue's metadata.
                future = executorService.submit(new SendIssuesTask(persistence, store, (String) operation.getPayload().getValue()));
                break;
            case SET_DEVICE_KEY_VALUE:
                // The payload must hold a DeviceKeyValue; the task gets only the local key-value
                // store, not the LogStorage.
                future = executorService.submit(new SetDeviceKeyValueTask(keyValueStore, (DeviceKeyValue) operation.getPayload().getValue()));
                break;
            default:
                throw new RuntimeException("Unexpected operation type: " + type);
        }

        return future;
    }


    @Override
    public <R, T> Future<R> submit(Operation<T> operation, Request request){

        Future future = null;
        Operation.OperationType type = operation.getType();

        switch (type) {
            case SEND_ALL_DEVICE_KEY_VALUE:
                // The Request supplies the app key and device id used for every value sent.
                future = executorService.submit(new SendAllKeyValuesTask(store, keyValueStore, request));
                break;
            case REMOVE_DEVICE_KEY_VALUE:
                // Removal needs both stores: the LogStorage is updated first and the local store
                // second.
                future = executorService.submit(new RemoveKeyValueTask(keyValueStore, store, request, (String) operation.getPayload().getValue()));
                break;
            default:
                // Operations meant for submit2 throw here, even though this executor can run them
                // there.
                throw new RuntimeException("Unexpected operation type: " + type);
        }

        return future;

    }

    @Override
    public <R, T> void submit(Operation<T> operation, Callback<R> callback) {
        // Refused outright; callers must use the Future-returning submit methods.
        throw new UnsupportedOperationException("submit(Operation<T> operation, final Callback<R> callback) not supported");
    }



}
