package com.fendedex.model;

/**
 * A link to share on Facebook and the callback that gets the share status.
 */
public final class ShareContentRef
{
    private final String link;
    private final ArgCallback<Boolean> callback;

    public ShareContentRef(String link, ArgCallback<Boolean> callback)
    {
        this.link = link;
        this.callback = callback;
    }

    public String getLink()
    {
        return link;
    }

    public ArgCallback<Boolean> getCallback()
    {
        return callback;
    }

    /**
     * Passes the status to the constructor's callback. A null callback throws here.
     */
    public void callback(boolean status)
    {
        callback.callback(status);
    }

}
