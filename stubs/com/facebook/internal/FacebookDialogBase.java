/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.internal;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;

/** A dialog completes for the user signed in on the device, and is cancelled when there is none. */
public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    /**
     * Answers at once and opens no dialog, unlike the SDK.
     */
    public void show(CONTENT content) {
        if (LoginManager.user == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(complete(content, LoginManager.user.optString("id")));
        }
    }

    protected abstract RESULT complete(CONTENT content, String userId);
}
