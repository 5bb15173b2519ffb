/*
 * Removes one device key-value. It first tells the LogStorage to set the key to null for the
 * request's app key and device id, then removes the key from the local KeyValueStore and returns
 * the result of that removal.
 */
package com.bugfender.sdk.storage.executor.tasks.keyvalue;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.keyvalue.KeyValueStore;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.storage.LogStorage;

import java.util.concurrent.Callable;

public class RemoveKeyValueTask implements Callable {

    private final KeyValueStore<String> keyValueStore;
    private final LogStorage store;
    private final Request request;
    private String key;

    public RemoveKeyValueTask(KeyValueStore<String> keyValueStore, LogStorage store, Request request, String key) {
        this.keyValueStore = keyValueStore;
        this.store = store;
        this.request = request;
        this.key = key;
    }

    public Boolean execute() {
        Boolean result;
        try {
            // Order matters: if the store call throws, the local remove is skipped, so the key
            // stays local and false is returned.
            store.setKeyValue(request.getAppKey(), request.getDeviceId(), key, null);
            result = keyValueStore.remove(key);

        } catch (PersistenceException e) {
            result = false;
        }

        return result;
    }

    @Override
    public Object call() {
        return execute();
    }
}
