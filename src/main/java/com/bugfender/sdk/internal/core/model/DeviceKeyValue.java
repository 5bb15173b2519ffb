/*
 * Immutable key and value pair that SetDeviceKeyValueTask keeps on the device.
 */
package com.bugfender.sdk.internal.core.model;

public class DeviceKeyValue {

    private final String key;
    private final String value;

    public DeviceKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
