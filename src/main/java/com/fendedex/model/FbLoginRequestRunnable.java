/*
 * Runs on the shared executor after the Facebook user lookup. It sends the user's id and name and
 * the current access token to the server login, then posts the JSON result to the UI thread
 * through FbLoginResultRunnable. Any exception posts FbLoginErrorRunnable instead, including a
 * missing "id" or "name" key or no current access token.
 */
package com.fendedex.model;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import org.json.JSONObject;

final class FbLoginRequestRunnable
    implements Runnable
{
    
    private final JSONObject user;
    
    FbLoginRequestRunnable(JSONObject user)
    {
        this.user = user;
    }
    
    @Override
    public final void run()
    {
        try
        {
            if (AppUtils.logger.isDebugEnabled())
            {
                AppUtils.logger.debug("$Runnable.run() - start");
            }
            
            // getString throws a JSONException when the key is absent, and getCurrentAccessToken
            // may return null; both cases reach the catch.
            JsonObject result = ServerApi.loginFacebook(user.getString("id"), user.getString("name"), AccessToken.getCurrentAccessToken().getToken());
            
            // The result may be null and is passed on without checks, because
            // FbLoginResultRunnable decides between success and failure.
            AppUtils.mainActivity.runOnUiThread(new FbLoginResultRunnable(result));
            
            if (AppUtils.logger.isDebugEnabled())
            {
                AppUtils.logger.debug("$Runnable.run() - end");
            }
        }
        catch (Exception e)
        {
            AppUtils.logger.warn("Exception", e);
            
            AppUtils.mainActivity.runOnUiThread(new FbLoginErrorRunnable());
        }
    }
    
}
