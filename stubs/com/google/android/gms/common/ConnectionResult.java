/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;

    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        // errorCode is dropped, while Play services keeps it.
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the screen that resolves the failure, such as the sign-in screen. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }
}
