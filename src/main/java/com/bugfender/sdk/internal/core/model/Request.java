/*
 * Names the app key and the device that a fetch or a key-value change targets. InMemoryLogStorage
 * rejects any app key but its own.
 */
package com.bugfender.sdk.internal.core.model;

public class Request {

    private final String appKey;
    private final String deviceId;

    public Request(String appKey, String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
