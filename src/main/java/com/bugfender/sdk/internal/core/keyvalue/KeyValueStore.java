package com.bugfender.sdk.internal.core.keyvalue;

import java.util.Map;

/**
 * The device key-values kept on the device.
 */
public interface KeyValueStore<T> {

    Map<String, ?> getAll();

    Boolean put(String key, T value);

    Boolean remove(String key);

    void clear(String key);
}
