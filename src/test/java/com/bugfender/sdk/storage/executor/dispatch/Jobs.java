/*
 * Test helpers that wrap a type and a value in an Operation, then block on get() of what the
 * executor returns. The test therefore sees the task's answer, or the exception that get()
 * rethrows.
 */
package com.bugfender.sdk.storage.executor.dispatch;

import com.bugfender.sdk.internal.core.executor.Operation;
import com.bugfender.sdk.internal.core.model.Request;

/**
 * Submits an operation as a caller does and waits for its answer.
 */
final class Jobs {

    static Operation<Object> operation(Operation.OperationType type, Object value) {
        return new Operation<>(type, new Operation.Payload<>(value));
    }

    static Object run(TaskExecutor executor, Operation.OperationType type, Object value) throws Exception {
        // The form without a Request, used for operations that need none.
        return executor.submit2(operation(type, value)).get();
    }

    static Object run(TaskExecutor executor, Operation.OperationType type, Object value, Request request) throws Exception {
        // The Request form, which the tests use for uploading and removing key-values.
        return executor.submit(operation(type, value), request).get();
    }
}
