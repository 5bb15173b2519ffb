/*
 * Pairs an operation type with a payload so that one submission says which job to run and carries
 * its input. Both fields are final and set only in the constructor. The tests always wrap the
 * value in a Payload, and the value may be null, as it is for CREATE_TEMP_LOGS_ENTRY and
 * SEND_LOGS.
 */
package com.bugfender.sdk.internal.core.executor;

/**
 * A job for a TaskExecutor: its type and the payload that the type's task reads (null where it
 * reads none).
 */
public class Operation<T> {

    public enum OperationType {
        INITIALIZE_PERSISTENCE,
        APPEND_LOG_ENTRY,
        CREATE_TEMP_LOGS_ENTRY,
        APPEND_ISSUE,
        CREATE_TEMP_ISSUE,
        SEND_LOGS,
        SEND_OLD_INFORMATION,
        CHECK_MAX_STORAGE_SIZE,
        SEND_ISSUES,
        SET_DEVICE_KEY_VALUE,
        SEND_ALL_DEVICE_KEY_VALUE,
        REMOVE_DEVICE_KEY_VALUE
    }

    private final OperationType type;
    private final Payload<T> payload;

    public Operation(OperationType type, Payload<T> payload) {
        this.type = type;
        this.payload = payload;
    }

    public OperationType getType() {
        return type;
    }

    public Payload<T> getPayload() {
        return payload;
    }

    /**
     * The value may be null while the wrapper itself stays non-null.
     */
    public static class Payload<T> {

        private final T value;

        public Payload(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }
}
