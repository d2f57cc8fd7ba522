package com.fendedex.model;

import android.os.Bundle;

/**
 * Receives a login's outcome and, on success, the server's user fields less the password.
 */
public interface LoginCallback
{
    /**
     * AppUtils keeps one receiver for Facebook and Google logins, and the latest login call sets
     * it.
     */
    void callback(boolean status, Bundle data);
}
