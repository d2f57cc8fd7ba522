/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.common.api;

/** A call's result; the stand-in has it at once and hands it to the callback when set. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
