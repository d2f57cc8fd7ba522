package com.fendedex.model;

import android.app.Activity;

import java.util.List;

/**
 * Signs the player in with Google for one activity: the account goes on to the server login, the
 * visible people to the friends upload.
 */
final class GoogleLogin
    implements GoogleCalls.GoogleAccountCallback, GoogleCalls.FriendsCallback
{

    final Activity activity;
    final GoogleCalls calls;

    GoogleLogin(Activity activity)
    {
        this.activity = activity;
        this.calls = new GoogleCalls(activity);
    }

    void login()
    {
        calls.connect(activity, this, this);
    }

    @Override
    public void postGoogleAccount(GoogleCalls.GoogleAccount account)
    {
        // A null account means sign-in gave no account. The failure is shown on the UI thread.
        if (account == null)
        {
            activity.runOnUiThread(new LoginFailRunnable(activity));
        }
        else
        {
            // The server login queues on the shared executor behind any earlier task, such as a
            // friends upload.
            AppUtils.getExecutor().execute(new FriendLoginTask(this, account));
        }
    }

    @Override
    public void postFriends(List<GoogleCalls.GoogleAccount> friends)
    {
        AppUtils.getExecutor().execute(new UploadFriendsRunnable(friends));
    }

    GoogleCalls.GoogleAccount getAccount()
    {
        // Read from preferences under "google_plus_account_save", which is null if never saved.
        return GoogleCalls.GoogleAccount.toGoogleAccount(AppUtils.getValue("google_plus_account_save"));
    }

}
