/*
 * Reports a failed login to the shared login callback with an empty Bundle, then shows the
 * Facebook-login-failure toast on the main activity.
 */
package com.fendedex.model;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Posted to the UI thread by FbUserCallback when the Graph request returns no user.
 */
final class FbLoginFailRunnable
    implements Runnable
{
    
    FbLoginFailRunnable()
    {
    }
    
    @Override
    public final void run()
    {
        AppUtils.loginCallback.callback(false, new Bundle());
        Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.CODE_FB_LOGIN_FAIL, Toast.LENGTH_LONG).show();
    }
    
}
