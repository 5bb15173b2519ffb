/*
 * Pushes every locally pending key-value to the LogStorage under the request's app key and device
 * id. Each key is cleared locally only after its own send succeeds, so a key whose send failed
 * stays pending for a later run.
 */
package com.bugfender.sdk.storage.executor.tasks.keyvalue;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.keyvalue.KeyValueStore;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.storage.LogStorage;

import java.util.Map;
import java.util.concurrent.Callable;

public class SendAllKeyValuesTask implements Callable {

    private final LogStorage store;
    private final KeyValueStore<String> keyValueStore;
    private final Request request;

    public SendAllKeyValuesTask(LogStorage store, KeyValueStore<String> keyValueStore, Request request) {
        this.store = store;
        this.keyValueStore = keyValueStore;
        this.request = request;
    }

    public Boolean execute(){
        boolean result;
        Map<String, ?> all = keyValueStore.getAll();
        // With no pending keys the loop never runs and false is returned.
        result = false;

        for (String key : all.keySet()) {
            result = false;

            try {
                // Values are turned into text with String.valueOf, so a null value is sent as the
                // string "null".
                store.setKeyValue(request.getAppKey(), request.getDeviceId(), key, String.valueOf(all.get(key)));
                keyValueStore.clear(key);
                result = true;
            } catch (PersistenceException e) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public Object call() {
        return execute();
    }
}
