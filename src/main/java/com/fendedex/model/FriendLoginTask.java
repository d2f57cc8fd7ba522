package com.fendedex.model;

import com.google.gson.JsonObject;

/**
 * Runs off the UI thread: logs the Google account in to the server, then posts the outcome back.
 */
final class FriendLoginTask
    implements Runnable
{

    final GoogleLogin login;
    private final GoogleCalls.GoogleAccount account;

    FriendLoginTask(GoogleLogin login, GoogleCalls.GoogleAccount account)
    {
        this.login = login;
        this.account = account;
    }

    /**
     * Runs on the AppUtils executor. Any exception posts the retry runnable instead of a result,
     * so the UI thread always hears back.
     */
    @Override
    public final void run()
    {
        try
        {
            JsonObject result = ServerApi.loginGoogle(account.getId(), account.getDisplayName(), account.getEmail());
            login.activity.runOnUiThread(new FriendLoginResultRunnable(this, result));
        }
        catch (Exception e)
        {
            AppUtils.logger.warn("Exception", e);
            login.activity.runOnUiThread(new LoginFailRetryRunnable(login.activity));
        }
    }

}
