/*
 * Drives the upload path under Robolectric, with a ThreadedTaskExecutor joining an
 * InMemoryLogStorage for app key "app" and a PersistenceHandler in a fresh temporary folder. Setup
 * writes a batch with id 0, so every test starts with a batch that the storage has not created.
 * The helper pend appends records and then calls createTemp, leaving them pending where the send
 * tasks read them. The tests cover sending logs and issues, the failures that must keep records
 * pending, sending an earlier run's records after a restart, the FetchTask and CallbackTask
 * answers, and the refused submission forms.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import static com.bugfender.sdk.internal.core.executor.Operation.OperationType.*;
import static com.bugfender.sdk.storage.executor.dispatch.Jobs.operation;
import static com.bugfender.sdk.storage.executor.dispatch.Jobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bugfender.sdk.internal.core.Callback;
import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.model.Result;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler.RecordType;
import com.bugfender.sdk.internal.core.storage.InMemoryLogStorage;
import com.bugfender.sdk.storage.executor.tasks.CallbackTask;
import com.bugfender.sdk.storage.executor.tasks.FetchTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final InMemoryLogStorage storage = new InMemoryLogStorage("app");
    private final Request request = new Request("app", "device");
    private PersistenceHandler persistence;
    private ThreadedTaskExecutor executor;

    @Before
    public void setUp() throws Exception {
        persistence = new PersistenceHandler(folder.getRoot());
        // A new LogBatch has id 0, which the storage does not know.
        persistence.write(new LogBatch());
        executor = new ThreadedTaskExecutor(storage, persistence, null);
    }

    @Test
    public void sendLogsCreatesTheBatchThenClearsTheEntries() throws Exception {
        pend(RecordType.LOG_ENTRY, new LogEntry("one"), new LogEntry("two"));
        assertEquals(true, run(executor, SEND_LOGS, null));
        // The storage numbers batches from 1, so the first one created is 1, and the send is
        // expected to save that id on the device.
        assertEquals(1, persistence.readBatch().getId());
        assertEquals(2, storage.getBatch(1).size());
        assertTrue(persistence.readAll(RecordType.LOG_ENTRY).isEmpty());
    }

    @Test
    public void sendLogsToAStorageThatLostTheBatchKeepsTheEntries() throws Exception {
        // Id 1 is saved while the storage has no batch 1, so the append fails and the entries must
        // stay pending.
        persistence.saveTempId(1);
        pend(RecordType.LOG_ENTRY, new LogEntry("one"));
        assertEquals(false, run(executor, SEND_LOGS, null));
        assertEquals(1, persistence.readAll(RecordType.LOG_ENTRY).size());
    }

    @Test
    public void sendIssuesTagsEachIssueWithTheBatchAndKey() throws Exception {
        assertEquals(true, run(executor, SEND_ISSUES, "key"));
        // With no pending issues, the send answers true and creates no batch, since getBatch(1)
        // still throws.
        assertThrows(PersistenceException.class, () -> storage.getBatch(1));

        pend(RecordType.ISSUE, new Issue("crash", "at start"), new Issue("crash", "at stop"));
        assertEquals(true, run(executor, SEND_ISSUES, "key"));
        assertEquals(2, storage.getBatch(1).size());
        for (Object sent : storage.getBatch(1)) {
            // Each issue is expected to carry the batch id and metadata holding the SEND_ISSUES
            // payload "key".
            assertEquals(1, ((Issue) sent).getBatchId());
            assertEquals("key", ((Issue) sent).getMetadata().getKey());
        }
        assertTrue(persistence.readAll(RecordType.ISSUE).isEmpty());

        // A one-element array, because the anonymous class can only capture effectively final
        // locals but may change an element.
        final int[] appends = {0};
        InMemoryLogStorage refusingFirst = new InMemoryLogStorage("app") {
            @Override
            public synchronized void append(Issue issue) throws PersistenceException {
                // Refuses only the first issue append and accepts the ones after it.
                if (appends[0]++ == 0) {
                    throw new PersistenceException("refused", Result.EMPTY);
                }
                super.append(issue);
            }
        };
        // Creates batch 1 here to match the id the handler now keeps, so the refused append is the
        // only cause of failure.
        refusingFirst.createTemp(new LogBatch());
        pend(RecordType.ISSUE, new Issue("crash", "at start"), new Issue("crash", "at stop"));
        assertEquals(false, run(new ThreadedTaskExecutor(refusingFirst, persistence, null), SEND_ISSUES, "key"));
        // One refused issue is expected to give false and to leave both issues pending, even
        // though the second one was accepted.
        assertEquals(2, persistence.readAll(RecordType.ISSUE).size());
    }

    @Test
    public void sendOldInformationDeliversAnEarlierRunsRecordsAfterARestart() throws Exception {
        // Appended without createTemp, so these stay in the .new files, as an earlier run that
        // never pended them would leave them.
        persistence.append(RecordType.LOG_ENTRY, new LogEntry("one"));
        persistence.append(RecordType.LOG_ENTRY, new LogEntry("two"));
        persistence.append(RecordType.ISSUE, new Issue("crash", "at start"));

        // A new handler on the same folder acts as the process after a restart, and only this
        // handler is checked afterwards.
        PersistenceHandler restarted = new PersistenceHandler(folder.getRoot());
        ThreadedTaskExecutor after = new ThreadedTaskExecutor(storage, restarted, null);
        assertEquals(true, run(after, SEND_OLD_INFORMATION, "key"));
        // The two entries and the one issue all go into batch 1, and both pending lists end up
        // empty.
        assertEquals(3, storage.getBatch(1).size());
        assertTrue(restarted.readAll(RecordType.LOG_ENTRY).isEmpty());
        assertTrue(restarted.readAll(RecordType.ISSUE).isEmpty());

        // A new empty folder has no batch file, so readBatch gives null and the task is expected
        // to answer true without sending.
        ThreadedTaskExecutor firstRun = new ThreadedTaskExecutor(storage, new PersistenceHandler(folder.newFolder()), null);
        assertEquals(true, run(firstRun, SEND_OLD_INFORMATION, "key"));
    }

    @Test
    public void fetchTaskAnswersTheStoragesResultOrEmpty() throws Exception {
        storage.setKeyValue("app", "device", "k", "v");
        assertEquals("v", ((Result) new FetchTask(storage, request).call()).getKeyValues().get("k"));
        // For an unknown app key the fetch throws, and FetchTask is expected to answer the very
        // Result.EMPTY instance, as assertSame checks.
        assertSame(Result.EMPTY, new FetchTask(storage, new Request("other", "device")).call());
    }

    @Test
    public void callbackTaskHandsOnTheResultOrTheExceptionsResult() throws Exception {
        storage.setKeyValue("app", "device", "k", "v");
        final Result[] answer = new Result[1];
        // The lambda stores the result in a one-element array that it is allowed to change.
        new CallbackTask(storage, request, result -> answer[0] = result).run();
        assertEquals("v", answer[0].getKeyValues().get("k"));

        new CallbackTask(storage, new Request("other", "device"), result -> answer[0] = result).run();
        // On the storage's PersistenceException, the callback is expected to receive the Result
        // that the exception carries, which here is Result.EMPTY.
        assertSame(Result.EMPTY, answer[0]);
    }

    @Test
    public void refusesOtherTypesAndTheCallbackForm() {
        // The threaded executor is expected to refuse APPEND_LOG_ENTRY from submit2, SEND_LOGS in
        // the Request form, and the Callback form with UnsupportedOperationException.
        assertThrows(RuntimeException.class, () -> executor.submit2(operation(APPEND_LOG_ENTRY, null)));
        assertThrows(RuntimeException.class, () -> executor.submit(operation(SEND_LOGS, null), request));
        assertThrows(UnsupportedOperationException.class,
                () -> executor.submit(operation(SEND_LOGS, null), (Callback<Object>) result -> { }));
    }

    private void pend(RecordType type, Object... records) {
        for (Object record : records) {
            persistence.append(type, record);
        }
        // One createTemp after all the appends puts the records behind any that are already
        // pending.
        persistence.createTemp(type);
    }
}
