/*
 * Passes a like-page result, together with the page id captured at construction, to the app's
 * LikePageCallback, and logs before and after. When the callback is null the result is only
 * logged.
 */
package com.fendedex.model;

import android.util.Log;

final class LikePageStatusCallback
    implements FacebookCalls.LikeCallback
{
    
    private final LikePageCallback callback;
    /**
     * Returned unchanged alongside the status.
     */
    private final String pageId;
    
    LikePageStatusCallback(LikePageCallback callback, String pageId)
    {
        this.callback = callback;
        this.pageId = pageId;
    }
    
    @Override
    public final void status(boolean status)
    {
        AppUtils.logger.info("likePage status callback");
        if (callback != null)
        {
            AppUtils.logger.info("likePage start to callback app");
            callback.callback(status, pageId);
            Log.w("ShareActivity", "likePage start to callback app");
        }
    }
    
}
