/*
 * Routes local persistence operations to task objects and runs them on a private single-thread
 * pool, so writes to the shared PersistenceHandler happen one at a time in submission order.
 * submit2 maps each operation type to a Callable, built from the handler and, where needed, the
 * operation's payload, and returns the pool's Future for it. Submission with a Request is refused.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import com.bugfender.sdk.internal.core.model.Issue;
import com.bugfender.sdk.internal.core.model.LogEntry;
import com.bugfender.sdk.internal.core.model.Request;
import com.bugfender.sdk.internal.core.persistence.PersistenceHandler;
import com.bugfender.sdk.internal.core.executor.Operation;
import com.bugfender.sdk.storage.executor.tasks.InitPersistenceTask;
import com.bugfender.sdk.storage.executor.tasks.issue.AppendIssueTask;
import com.bugfender.sdk.storage.executor.tasks.issue.CreateTempIssueTask;
import com.bugfender.sdk.storage.executor.tasks.logentry.AppendLogEntryTask;
import com.bugfender.sdk.storage.executor.tasks.logentry.CreateTempLogsTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SimpleTaskExecutor implements TaskExecutor {

    private final PersistenceHandler persistence;
    /**
     * One worker thread: tasks queue in submission order and never run at the same time against
     * the handler.
     */
    private final ExecutorService executorService;

    public SimpleTaskExecutor(PersistenceHandler persistence) {
        this.persistence = persistence;
        executorService = Executors.newFixedThreadPool(1);
    }

    @Override
    public ExecutorService getExecutorService() {
        return executorService;
    }

    @Override
    public <R, T> Future<R> submit2(Operation<T> operation) {
        // Raw Future so the pool's result can be returned as Future<R>; the caller picks R to
        // match the task, e.g. Boolean for the append tasks.
        Future future = null;
        Operation.OperationType type = operation.getType();

        switch (type) {
            case INITIALIZE_PERSISTENCE:
                future = executorService.submit(new InitPersistenceTask(this.persistence, operation.getPayload()));
                break;
            case APPEND_LOG_ENTRY:
                // Generic cast is unchecked at runtime, so the payload's value type is not
                // verified here, only where the task uses it.
                future = executorService.submit(new AppendLogEntryTask(persistence, (Operation.Payload<LogEntry>) operation.getPayload()));
                break;
            case CREATE_TEMP_LOGS_ENTRY:
                // This task takes no payload; it needs only the handler.
                future = executorService.submit(new CreateTempLogsTask(persistence));
                break;
            case APPEND_ISSUE:
                future = executorService.submit(new AppendIssueTask(this.persistence, (Operation.Payload<Issue>) operation.getPayload()));
                break;
            case CREATE_TEMP_ISSUE:
                future = executorService.submit(new CreateTempIssueTask(persistence));
                break;

            default:
                // Types handled by the other executor, such as the send operations, land here and
                // throw before anything is queued.
                throw new RuntimeException("Unexpected operation type: " + type);
        }

        return future;

    }

    @Override
    public <R, T> Future<R> submit(Operation<T> operation, Request request) {
        // Refused outright: none of this executor's operations take a Request.
        throw new UnsupportedOperationException("This operation is not supported");
    }



}
