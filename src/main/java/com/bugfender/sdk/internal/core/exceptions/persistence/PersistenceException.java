package com.bugfender.sdk.internal.core.exceptions.persistence;

import com.bugfender.sdk.internal.core.model.Result;

/**
 * A failed call to a storage, carrying the Result of that call.
 */
public class PersistenceException extends Exception {

    private final Result result;

    public PersistenceException(String message, Result result) {
        super(message);
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
