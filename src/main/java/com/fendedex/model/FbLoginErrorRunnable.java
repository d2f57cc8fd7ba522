/*
 * Reports a failed login to the shared login callback with an empty Bundle, then shows the
 * Facebook-login-failure toast on the main activity.
 */
package com.fendedex.model;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Posted to the UI thread when the server login request in FbLoginRequestRunnable throws.
 */
final class FbLoginErrorRunnable
    implements Runnable
{
    
    FbLoginErrorRunnable()
    {
    }
    
    @Override
    public final void run()
    {
        AppUtils.loginCallback.callback(false, new Bundle());
        Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.CODE_FB_LOGIN_FAIL, Toast.LENGTH_LONG).show();
    }
    
}
