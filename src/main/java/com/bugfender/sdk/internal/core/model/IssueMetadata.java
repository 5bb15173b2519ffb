/*
 * Serializable holder for the key that the tests expect on each sent issue.
 */
package com.bugfender.sdk.internal.core.model;

import java.io.Serializable;

public class IssueMetadata implements Serializable {

    private final String key;

    public IssueMetadata(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
