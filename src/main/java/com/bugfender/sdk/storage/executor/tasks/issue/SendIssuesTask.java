/*
 * Moves locally kept issues to the LogStorage. It reads the current batch and all ISSUE records,
 * gives the batch a store id if it has none, then tags each issue with that batch id and metadata
 * built from the key. Issues are appended one by one, and the local records are cleared only if
 * every append succeeded. With no records it returns true without touching the store or the batch.
 */
package com.bugfender.sdk.storage.executor.tasks.issue;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.IssueMetadata;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.storage.LogStorage;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;

import java.util.List;
import java.util.concurrent.Callable;

public class SendIssuesTask implements Callable {

    private final PersistenceHandler persistence;
    private final LogStorage store;
    private final String key;

    public SendIssuesTask(PersistenceHandler persistence, LogStorage store, String key) {
        this.persistence = persistence;
        this.store = store;
        this.key = key;
    }

    public Boolean execute()  {
        boolean result;

        LogBatch batch = persistence.readBatch();
        List<Issue> issues = persistence.readAll(PersistenceHandler.RecordType.ISSUE);

        if (issues.size() > 0) {

            // the batch has no id yet: create it in the store first
            if (batch.getId() <= 0) {
                try {
                    // If creating the batch fails, false is returned before any issue is changed,
                    // so all records stay in place.
                    final long tempId = store.createTemp(batch);
                    batch.setId(tempId);

                    // The new id is both set on the batch object and saved through the handler.
                    persistence.saveTempId(tempId);
                } catch (PersistenceException e) {
                    return false;
                }
            }

            result = true;

            // the stored issues are cleared only if every issue was appended
            for (Issue item : issues) {
                item.setBatchId((int) batch.getId());
                item.setMetadata(new IssueMetadata(key));

                try {
                    store.append(item);
                } catch(PersistenceException e){
                    // A failure does not stop the loop: the remaining issues are still tried, and
                    // since clear is then skipped, all records stay stored, including those
                    // already appended.
                    result = false;
                }

            }

            if (result) {
                persistence.clear(PersistenceHandler.RecordType.ISSUE);
            }
        } else {
            result = true;
        }
        return result;
    }


    @Override
    public Object call() {
        return execute();
    }
}
