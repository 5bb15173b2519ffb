/*
 * A single-method listener that receives one result of type R.
 */
package com.bugfender.sdk.internal.core;

public interface Callback<R> {

    void onResult(R result);
}
