package com.bugfender.sdk.internal.core.storage;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.model.Result;

import java.util.List;

/**
 * The log storage that the send tasks upload to.
 */
public interface LogStorage {

    Result fetch(String appKey, Request request) throws PersistenceException;

    /**
     * Creates the batch in the storage and answers the id that it gives.
     */
    long createTemp(LogBatch batch) throws PersistenceException;

    void append(long batchId, List<LogEntry> entries) throws PersistenceException;

    void append(Issue issue) throws PersistenceException;

    /**
     * Keeps the value under the device and key; a null value removes it.
     */
    void setKeyValue(String appKey, String deviceId, String key, String value) throws PersistenceException;
}
