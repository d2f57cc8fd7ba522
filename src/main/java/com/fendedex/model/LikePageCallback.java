package com.fendedex.model;

/**
 * Receives the outcome of liking a Facebook page.
 */
public interface LikePageCallback
{
    /**
     * pageId is the one passed to AppUtils.likePage.
     */
    void callback(boolean status, String pageId);
}
