/*
 * Serializable so that PersistenceHandler can store it. Title and text are fixed, while the batch
 * id and metadata start unset, and the tests expect both to be set on every uploaded issue.
 */
package com.bugfender.sdk.internal.core.model;

import java.io.Serializable;

public class Issue implements Serializable {

    private final String title;
    private final String text;
    /**
     * Stays 0 until set. InMemoryLogStorage files the issue under this id.
     */
    private int batchId;
    private IssueMetadata metadata;

    public Issue(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public IssueMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(IssueMetadata metadata) {
        this.metadata = metadata;
    }
}
