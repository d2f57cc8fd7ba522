/*
 * Wraps the Facebook SDK for AppUtils. The constructor hooks login results to one CallbackManager,
 * and share, app invite and like page each build their dialog content and go through show, which
 * turns the dialog's success, cancel or error into a true or false status. A successful login goes
 * on to a Graph me request handled by FbUserCallback, while a cancelled or failed one posts
 * FbLoginFailRunnable to the main activity's UI thread. The liked query calls the Graph API
 * directly and hands back its JSON.
 */
package com.fendedex.model;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Bridges the Facebook SDK: login, share, app invite, like page and the liked query.
 */
final class FacebookCalls
{

    /**
     * One status callback type serves every dialog; the subinterfaces let AppUtils pass a typed
     * callback for each kind.
     */
    interface StatusCallback
    {
        void status(boolean status);
    }

    interface ShareCallback
        extends StatusCallback
    {
    }

    interface AppInviteCallback
        extends StatusCallback
    {
    }

    interface LikeCallback
        extends StatusCallback
    {
    }

    /**
     * The login and every dialog register their callbacks on this one manager.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    FacebookCalls()
    {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult result)
            {
                // The token from the result fetches the user's profile, and FbUserCallback handles
                // the reply asynchronously.
                GraphRequest.newMeRequest(result.getAccessToken(), new FbUserCallback()).executeAsync();
            }

            @Override
            public void onCancel()
            {
                // Cancel and error end the same way, on the UI thread of the main activity.
                AppUtils.mainActivity.runOnUiThread(new FbLoginFailRunnable());
            }

            @Override
            public void onError(FacebookException error)
            {
                AppUtils.logger.warn("Exception", error);
                AppUtils.mainActivity.runOnUiThread(new FbLoginFailRunnable());
            }
        });
    }

    void login(Activity activity)
    {
        // user_likes lets the me/likes query in queryLikedStatus return data.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_likes"));
    }

    void share(Activity activity, ShareContentRef ref, ShareCallback callback)
    {
        show(new ShareDialog(activity), new ShareLinkContent.Builder().setContentUrl(Uri.parse(ref.getLink())).build(), callback);
    }

    void appInvite(Activity activity, AppInviteRef ref, AppInviteCallback callback)
    {
        show(new AppInviteDialog(activity), new AppInviteContent.Builder().setApplinkUrl(ref.getAppLinkUrl()).build(), callback);
    }

    void likePage(Activity activity, String pageId, LikeCallback callback)
    {
        show(new LikeDialog(activity), new LikeContent.Builder().setObjectId(pageId).build(), callback);
    }

    /**
     * Hands the callback the reply's JSON, or null when there is none.
     */
    void queryLikedStatus(String pageId, final ArgCallback<JsonObject> callback)
    {
        // Graph path me/likes/<pageId>, for example me/likes/123 for page 123, with the current
        // token.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/likes/" + pageId);
        request.setCallback(new GraphRequest.Callback()
        {
            @Override
            public void onCompleted(GraphResponse response)
            {
                JSONObject json = response.getJSONObject();
                // The reply is copied into a Gson object through its string form; a reply without
                // JSON gives null.
                callback.callback(json == null ? null : new Gson().fromJson(json.toString(), JsonObject.class));
            }
        });
        request.executeAsync();
    }

    private <C, R> void show(FacebookDialogBase<C, R> dialog, C content, final StatusCallback callback)
    {
        // A callback is registered anew for each dialog; errors are logged and, like a cancel,
        // report false.
        dialog.registerCallback(callbackManager, new FacebookCallback<R>()
        {
            @Override
            public void onSuccess(R result)
            {
                callback.status(true);
            }

            @Override
            public void onCancel()
            {
                callback.status(false);
            }

            @Override
            public void onError(FacebookException error)
            {
                AppUtils.logger.warn("Exception", error);
                callback.status(false);
            }
        });
        dialog.show(content);
    }

}
