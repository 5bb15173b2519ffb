package com.bugfender.sdk.internal.core.model;

import java.io.Serializable;

/**
 * The text of one log line.
 */
public class LogEntry implements Serializable {

    private final String text;

    public LogEntry(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
