package com.bugfender.sdk.internal.core.model;

import java.io.Serializable;

/**
 * The session's batch. Its id is 0 until the log storage gives one.
 */
public class LogBatch implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
