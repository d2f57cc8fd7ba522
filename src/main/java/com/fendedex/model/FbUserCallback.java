/*
 * Receives the user object from a Facebook Graph request. With no user it posts
 * FbLoginFailRunnable to the UI thread; otherwise it hands the user to FbLoginRequestRunnable on
 * the shared executor. The GraphResponse is never inspected, so only a null user counts as
 * failure.
 */
package com.fendedex.model;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class FbUserCallback
    implements GraphRequest.GraphJSONObjectCallback
{
    
    FbUserCallback()
    {
    }
    
    @Override
    public final void onCompleted(JSONObject user, GraphResponse response)
    {
        AppUtils.logger.info("facebook user:{}", user);
        if (user == null)
        {
            AppUtils.mainActivity.runOnUiThread(new FbLoginFailRunnable());
        }
        else
        {
            AppUtils.getExecutor().execute(new FbLoginRequestRunnable(user));
        }
    }
    
}
