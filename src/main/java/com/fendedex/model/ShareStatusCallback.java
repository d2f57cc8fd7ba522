/*
 * Passes the boolean result of a share to the ShareContentRef given at construction, and logs
 * before and after the hand-off.
 */
package com.fendedex.model;

import android.util.Log;

final class ShareStatusCallback
    implements FacebookCalls.ShareCallback
{
    
    private final ShareContentRef ref;
    
    ShareStatusCallback(ShareContentRef ref)
    {
        this.ref = ref;
    }
    
    @Override
    public final void status(boolean status)
    {
        AppUtils.logger.info("share status callback");
        // If either the ref or its callback is null, the result is logged and dropped, so the app
        // gets no notice.
        if (ref != null && ref.getCallback() != null)
        {
            AppUtils.logger.info("share start to callback app");
            ref.callback(status);
            Log.w("ShareActivity", "share start to callback app");
        }
    }
    
}
