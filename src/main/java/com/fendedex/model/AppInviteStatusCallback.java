/*
 * Passes the boolean result of an app invite to the AppInviteRef given at construction, and logs
 * before and after the hand-off.
 */
package com.fendedex.model;

import android.util.Log;

final class AppInviteStatusCallback
    implements FacebookCalls.AppInviteCallback
{
    
    private final AppInviteRef ref;
    
    AppInviteStatusCallback(AppInviteRef ref)
    {
        this.ref = ref;
    }
    
    @Override
    public final void status(boolean status)
    {
        AppUtils.logger.info("invate status callback");
        // If either the ref or its callback is null, the result is logged and dropped, so the app
        // gets no notice.
        if (ref != null && ref.getCallback() != null)
        {
            AppUtils.logger.info("invate start to callback app");
            ref.callback(status);
            Log.w("ShareActivity", "invate start to callback app");
        }
    }
    
}
