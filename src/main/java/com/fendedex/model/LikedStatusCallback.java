/*
 * Reads a JSON response that lists pages and reports, through the wrapped callback, whether the id
 * held by the FbLikedStatus appears in its "data" array. The same status object is changed in
 * place and handed on. On each path that finishes normally, the callback receives it exactly once,
 * whether the id matched, did not match, or the response had no data.
 */
package com.fendedex.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LikedStatusCallback
    implements ArgCallback
{
    
    private final ArgCallback callback;
    private final FbLikedStatus status;
    
    LikedStatusCallback(ArgCallback callback, FbLikedStatus status)
    {
        this.callback = callback;
        this.status = status;
    }
    
    @Override
    public final void callback(Object object)
    {
        // A non-JsonObject argument throws a ClassCastException; null gets through and is treated
        // as having no data.
        JsonObject ret = (JsonObject)object;
        AppUtils.logger.info("queryLikedStatus ret:{}", ret);
        boolean hasData = ret != null && ret.has("data");
        if (hasData)
        {
            JsonArray data = ret.getAsJsonArray("data");
            
            // stop at the first entry whose id matches the queried page
            for (JsonElement ele : data)
            {
                JsonObject obj = ele.getAsJsonObject();
                String key = obj.get("id").getAsString();
                // setLiked runs for each entry scanned, so without a match the last entry leaves
                // it false. An empty array never calls it, so the earlier liked value is kept. An
                // entry without "id" throws a NullPointerException.
                status.setLiked(key.equals(status.getId()));
                if (status.isLiked())
                {
                    callback.callback(status);
                    return;
                }
            }
            callback.callback(status);
        }
        else
        {
            // With no data, the liked flag is passed on unchanged.
            callback.callback(status);
        }
        
    }
    
}
