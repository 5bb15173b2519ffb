package com.bugfender.sdk.internal.core.model;

import java.util.Collections;
import java.util.Map;

/**
 * What a fetch from the log storage answers: the device's key-values.
 */
public class Result {

    public static final Result EMPTY = new Result(Collections.<String, String>emptyMap());

    private final Map<String, String> keyValues;

    public Result(Map<String, String> keyValues) {
        this.keyValues = keyValues;
    }

    public Map<String, String> getKeyValues() {
        return keyValues;
    }
}
