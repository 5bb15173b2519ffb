/*
 * Stand-in for the log storage server, which can't be had here: it serves one app key and keeps
 * batches, log entries, issues and device key-values in memory.
 */
package com.bugfender.sdk.internal.core.storage;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemoryLogStorage implements LogStorage {

    private final String appKey;
    private final Map<Long, List<Object>> batches = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();

    public InMemoryLogStorage(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public synchronized Result fetch(String appKey, Request request) throws PersistenceException {
        checkAppKey(appKey);
        return new Result(new HashMap<>(device(request.getDeviceId())));
    }

    @Override
    public synchronized long createTemp(LogBatch batch) {
        long id = batches.size() + 1;
        batches.put(id, new ArrayList<>());
        return id;
    }

    @Override
    public synchronized void append(long batchId, List<LogEntry> entries) throws PersistenceException {
        getBatch(batchId).addAll(entries);
    }

    @Override
    public synchronized void append(Issue issue) throws PersistenceException {
        getBatch(issue.getBatchId()).add(issue);
    }

    @Override
    public synchronized void setKeyValue(String appKey, String deviceId, String key, String value) throws PersistenceException {
        checkAppKey(appKey);
        if (value == null) {
            device(deviceId).remove(key);
        } else {
            device(deviceId).put(key, value);
        }
    }

    /**
     * The log entries and issues of a batch, in the order they arrived.
     */
    public synchronized List<Object> getBatch(long batchId) throws PersistenceException {
        List<Object> records = batches.get(batchId);
        if (records == null) {
            throw new PersistenceException("Unknown batch: " + batchId, Result.EMPTY);
        }
        return records;
    }

    private Map<String, String> device(String deviceId) {
        if (!devices.containsKey(deviceId)) {
            devices.put(deviceId, new HashMap<String, String>());
        }
        return devices.get(deviceId);
    }

    private void checkAppKey(String appKey) throws PersistenceException {
        if (!this.appKey.equals(appKey)) {
            throw new PersistenceException("Unknown app key: " + appKey, Result.EMPTY);
        }
    }
}
