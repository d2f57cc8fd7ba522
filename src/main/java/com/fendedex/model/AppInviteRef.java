package com.fendedex.model;

/**
 * An app link to invite friends to on Facebook and the callback that gets the invite status.
 */
public final class AppInviteRef
{
    private final String appLinkUrl;
    private final ArgCallback<Boolean> callback;

    /**
     * Neither argument is checked. callback(boolean) throws if the callback is null.
     */
    public AppInviteRef(String appLinkUrl, ArgCallback<Boolean> callback)
    {
        this.appLinkUrl = appLinkUrl;
        this.callback = callback;
    }

    public String getAppLinkUrl()
    {
        return appLinkUrl;
    }

    public ArgCallback<Boolean> getCallback()
    {
        return callback;
    }

    public void callback(boolean status)
    {
        callback.callback(status);
    }

}
