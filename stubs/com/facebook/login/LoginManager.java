/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    /** The Facebook user signed in on this device ({"id":…,"name":…}), or null; set by whoever runs the stand-in. */
    public static JSONObject user;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Ignores the permissions and opens no login screen, unlike the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (user == null) {
            callback.onCancel();
            return;
        }
        AccessToken token = new AccessToken("token-" + user.optString("id"), user.optString("id"));
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
