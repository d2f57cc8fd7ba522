/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
