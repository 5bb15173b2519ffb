/*
 * Runs the device-side operations under Robolectric. Each test gets a SimpleTaskExecutor over a
 * PersistenceHandler in a fresh temporary folder, and submits operations through Jobs.run. The
 * tests check that the batch survives a new handler instance, that log entries and issues are
 * staged by append and then createTemp, that a ThreadedTaskExecutor applies the size cap, and
 * which submissions the simple executor refuses.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import static com.bugfender.sdk.internal.core.executor.Operation.OperationType.*;
import static com.bugfender.sdk.storage.executor.dispatch.Jobs.operation;
import static com.bugfender.sdk.storage.executor.dispatch.Jobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.LogBatch;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler.RecordType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PersistenceHandler persistence;
    private SimpleTaskExecutor executor;

    @Before
    public void setUp() {
        // TemporaryFolder makes a new root before each test and deletes it afterwards, so no files
        // carry over between tests.
        persistence = new PersistenceHandler(folder.getRoot());
        executor = new SimpleTaskExecutor(persistence);
    }

    @Test
    public void initializePersistenceKeepsTheBatchAcrossRestarts() throws Exception {
        LogBatch batch = new LogBatch();
        batch.setId(7);
        assertEquals(true, run(executor, INITIALIZE_PERSISTENCE, batch));
        // A second handler on the same folder reads what the first one wrote, as a restarted
        // process would. Id 7 shows the value survives serialization.
        assertEquals(7, new PersistenceHandler(folder.getRoot()).readBatch().getId());
    }

    @Test
    public void initializePersistenceAnswersFalseWhenTheWriteFails() throws Exception {
        // newFile gives a plain file, so the handler's folder is not a directory. Saving the batch
        // then throws an IOException, and the test expects false rather than an exception.
        SimpleTaskExecutor broken = new SimpleTaskExecutor(new PersistenceHandler(folder.newFile()));
        assertEquals(false, run(broken, INITIALIZE_PERSISTENCE, new LogBatch()));
    }

    @Test
    public void createTempLogsPendsOnlyTheEntriesAppendedBeforeIt() throws Exception {
        assertEquals(true, run(executor, APPEND_LOG_ENTRY, new LogEntry("one")));
        assertEquals(true, run(executor, APPEND_LOG_ENTRY, new LogEntry("two")));
        // Appended entries sit in the .new file, which readAll does not read, so the pending list
        // stays empty until createTemp.
        assertTrue(persistence.readAll(RecordType.LOG_ENTRY).isEmpty());

        assertEquals(true, run(executor, CREATE_TEMP_LOGS_ENTRY, null));
        run(executor, APPEND_LOG_ENTRY, new LogEntry("three"));
        // Entry three was appended after the first createTemp, so only one and two are pending.
        assertEquals(Arrays.asList("one", "two"), pendingTexts());

        run(executor, CREATE_TEMP_LOGS_ENTRY, null);
        // The second createTemp puts three behind the entries already pending instead of replacing
        // them.
        assertEquals(Arrays.asList("one", "two", "three"), pendingTexts());
    }

    @Test
    public void createTempIssuePendsTheAppendedIssues() throws Exception {
        assertEquals(true, run(executor, APPEND_ISSUE, new Issue("crash", "at start")));
        assertEquals(true, run(executor, APPEND_ISSUE, new Issue("crash", "at stop")));
        assertEquals(true, run(executor, CREATE_TEMP_ISSUE, null));
        assertEquals(2, persistence.readAll(RecordType.ISSUE).size());
    }

    @Test
    public void checkMaxStorageSizeDropsPendingEntriesOnlyOverTheMaximum() throws Exception {
        persistence.append(RecordType.LOG_ENTRY, new LogEntry("old"));
        persistence.createTemp(RecordType.LOG_ENTRY);
        // Only the handler is given. The payload of CHECK_MAX_STORAGE_SIZE is the maximum in
        // bytes.
        ThreadedTaskExecutor threaded = new ThreadedTaskExecutor(null, persistence, null);

        // The check is strictly greater than, so a maximum equal to the current size is not
        // exceeded and the pending entry stays.
        assertEquals(true, run(threaded, CHECK_MAX_STORAGE_SIZE, persistence.getSize()));
        assertEquals(1, persistence.readAll(RecordType.LOG_ENTRY).size());

        // One byte below the current size is exceeded, so the pending log entries are deleted and
        // clear answers true.
        assertEquals(true, run(threaded, CHECK_MAX_STORAGE_SIZE, persistence.getSize() - 1));
        assertTrue(persistence.readAll(RecordType.LOG_ENTRY).isEmpty());
    }

    @Test
    public void refusesOtherTypesAtSubmission() {
        // The simple executor is expected to reject SEND_LOGS from submit2 with a
        // RuntimeException, and to reject the Request form of submit with
        // UnsupportedOperationException.
        assertThrows(RuntimeException.class, () -> executor.submit2(operation(SEND_LOGS, null)));
        assertThrows(UnsupportedOperationException.class,
                () -> executor.submit(operation(APPEND_LOG_ENTRY, new LogEntry("x")), new Request("app", "device")));
    }

    private List<String> pendingTexts() {
        List<String> texts = new ArrayList<>();
        // The explicit type argument fixes T for the unchecked cast inside readAll.
        for (LogEntry entry : persistence.<LogEntry>readAll(RecordType.LOG_ENTRY)) {
            texts.add(entry.getText());
        }
        return texts;
    }
}
