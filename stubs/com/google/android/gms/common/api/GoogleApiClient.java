/* Stand-in for Google Play services: in memory, only what the SDK calls. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

public class GoogleApiClient {
    /** The player signed in to Google on this device, or null; set by whoever runs the stand-in. */
    public static Person player;
    /** That player's account name (an email), or null. */
    public static String accountName;
    /** True on a device without Play services: connecting then fails with no resolution. */
    public static boolean servicesMissing;

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Play services connects in the background and calls the listener later; this stub calls
     * onConnected or onConnectionFailed before connect returns.
     */
    public void connect() {
        if (servicesMissing) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
        } else if (player == null) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent("com.google.android.gms.SIGN_IN")));
        } else {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Here nothing is cleared and no reconnect happens; the result is status 0 at once.
     */
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        return new PendingResult<Status>(new Status(0));
    }
}
