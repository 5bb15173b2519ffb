package com.bugfender.sdk.internal.core.exceptions.persistence.write;

import com.bugfender.sdk.internal.core.exceptions.persistence.PersistenceException;
import com.bugfender.sdk.internal.core.model.Result;

/**
 * A write to the device that failed. Its message is the cause's, never null.
 */
public class WriteException extends PersistenceException {

    public WriteException(Exception cause) {
        super(String.valueOf(cause.getMessage()), Result.EMPTY);
        initCause(cause);
    }
}
