/*
 * Flushes locally kept log entries to the LogStorage. It reads the current batch and all LOG_ENTRY
 * records, and creates the batch in the store when it has no positive id. It then appends all
 * entries under the batch id in one call and clears the local records. Unlike SendIssuesTask, it
 * creates the batch even when there are no entries.
 */
package com.bugfender.sdk.storage.executor.tasks.logentry;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.storage.LogStorage;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;

import java.util.List;
import java.util.concurrent.Callable;

public class SendLogsTask implements Callable {

    private final PersistenceHandler persistence;
    private final LogStorage store;

    public SendLogsTask(PersistenceHandler persistence, LogStorage store) {
        this.persistence = persistence;
        this.store = store;
    }

    public Boolean execute() {
        Boolean result;

        try {
            LogBatch batch = persistence.readBatch();
            List<LogEntry> entries = persistence.readAll(PersistenceHandler.RecordType.LOG_ENTRY);

            // the batch has no id yet: create it in the store first
            if(batch.getId() <= 0){
                try{
                    long tempId = store.createTemp(batch);
                    batch.setId(tempId);

                    persistence.saveTempId(tempId);
                }catch(PersistenceException e){
                    // If batch creation fails, false is returned at once and the entries stay
                    // stored locally.
                    return false;
                }
            }

            if(entries.size() > 0) {
                try {
                    store.append(batch.getId(), entries);
                    // The result comes from clear, so an append that succeeded can still report
                    // false if clearing fails.
                    result = persistence.clear(PersistenceHandler.RecordType.LOG_ENTRY);
                } catch(PersistenceException e){
                    result = false;
                }
            }else {
                result = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public Object call(){
        return execute();
    }
}
