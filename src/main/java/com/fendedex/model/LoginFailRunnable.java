/*
 * Reports a failed login to the shared login callback with an empty Bundle, then shows the
 * Facebook-login-failure toast on the activity given at construction, not the main activity.
 */
package com.fendedex.model;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

final class LoginFailRunnable
    implements Runnable
{
    
    private final Activity activity;
    
    LoginFailRunnable(Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        AppUtils.loginCallback.callback(false, new Bundle());
        Toast.makeText(activity, com.fendedex.sdk.r.R.string.CODE_FB_LOGIN_FAIL, Toast.LENGTH_LONG).show();
    }
    
}
