/*
 * Converts a friends list to JSON with Gson and saves it locally under a key built from the
 * current unid and the Google platform name. It then uploads the JSON with the Google account id.
 * Any failure is logged and nothing is reported back.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

final class UploadFriendsRunnable
    implements Runnable
{
    
    private final List items;
    
    UploadFriendsRunnable(List items)
    {
        this.items = items;
    }
    
    @Override
    public final void run()
    {
        try
        {
            String friends = new Gson().toJson(items);
            AppUtils.logger.info("upload friends:{}", friends);
            
            // Saved before the upload, so the local copy is written even if the server call fails.
            // For example, unid "42" gives the key "FRIEND_STATUS_42_" followed by
            // LoginPlatform.GOOGLE.getName().
            AppUtils.saveValue("FRIEND_STATUS_" + AppUtils.getUnid() + "_" + LoginPlatform.GOOGLE.getName(), friends);
            
            // The server result is only logged.
            JsonObject ret = ServerApi.uploadFriends(AppUtils.googleLogin.getAccount().getId(), friends);
            AppUtils.logger.info("upload friend result:{}", ret);
        }
        catch (Exception e)
        {
            AppUtils.logger.warn("Exception", e);
        }
    }
    
}
