/*
 * A Callable that stores one device key-value through a KeyValueStore and answers the put result.
 */
package com.bugfender.sdk.storage.executor.tasks.keyvalue;

import com.bugfender.sdk.internal.core.keyvalue.KeyValueStore;
import com.bugfender.sdk.internal.core.model.DeviceKeyValue;

import java.util.concurrent.Callable;

public class SetDeviceKeyValueTask implements Callable {

    private final KeyValueStore<String> keyValueStore;
    private final DeviceKeyValue keyValue;

    public SetDeviceKeyValueTask(KeyValueStore<String> keyValueStore, DeviceKeyValue keyValue) {
        this.keyValueStore = keyValueStore;
        this.keyValue = keyValue;
    }

    /**
     * Keeps the pair on the device only; SEND_ALL_DEVICE_KEY_VALUE uploads it later.
     */
    public Boolean execute() {
        // Key and value are passed on unchanged. With SharedPreferences, putString with a null
        // value removes the key.
        return keyValueStore.put(keyValue.getKey(), keyValue.getValue());
    }

    @Override
    public Object call() {
        return execute();
    }
}
