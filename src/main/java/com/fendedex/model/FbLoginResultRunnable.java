/*
 * Turns a server login response into a call on the shared login callback and, on failure, a toast
 * on the main activity. A null response, or one without "code", counts as a network failure. Code
 * 1000 counts as success: it stores unid and location in AppUtils and passes the data fields to
 * the app. Any other code shows the error text mapped from "codeValue", or a generic message. On
 * every path the callback is called before any toast is shown.
 */
package com.fendedex.model;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FbLoginResultRunnable
    implements Runnable
{
    
    private final JsonObject result;
    
    FbLoginResultRunnable(JsonObject result)
    {
        this.result = result;
    }
    
    @Override
    public final void run()
    {
        // Every path shares this one Bundle, and failure paths pass it without adding anything. A
        // throw partway through copying fields reaches the catch with the fields already copied
        // still in the Bundle.
        Bundle bun = new Bundle();
        try
        {
            if (result == null)
            {
                AppUtils.loginCallback.callback(false, bun);
                Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.network_fail, Toast.LENGTH_LONG).show();
            }
            else if (!result.has("code"))
            {
                AppUtils.loginCallback.callback(false, bun);
                Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.network_fail, Toast.LENGTH_LONG).show();
            }
            else
            {
                // The has("code") test repeats the outer check. getAsInt throws on a non-numeric
                // code, which ends in the catch with unknown_fail.
                if (result.has("code") && result.get("code").getAsInt() == 1000)
                {
                    // "data" and its "unid" are required: if either is missing, a
                    // NullPointerException goes to the catch. "location" is optional and is stored
                    // as null when absent.
                    JsonObject data = result.get("data").getAsJsonObject();
                    
                    AppUtils.setUnid(data.get("unid").getAsString());
                    AppUtils.setLocation(data.has("location") ? data.get("location").getAsString() : null);
                    
                    // hand every field except the password to the app
                    for (Map.Entry<String, JsonElement> entry : data.entrySet())
                    {
                        if (!entry.getKey().equalsIgnoreCase("pwd"))
                        {
                            // getAsString throws for nested objects, arrays and JSON null, so
                            // every non-password field must be a primitive. For example,
                            // {"unid":"7","level":3} stores "unid"→"7" and "level"→"3".
                            bun.putString(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                    
                    AppUtils.loginCallback.callback(true, bun);
                }
                else
                {
                    if (!result.has("codeValue"))
                    {
                        AppUtils.loginCallback.callback(false, bun);
                        Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.unknown_fail, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        AppUtils.loginCallback.callback(false, bun);
                        // For example, code 2001 with codeValue "X" shows errorMessage("X")
                        // followed by "(2001)".
                        Toast.makeText(AppUtils.mainActivity, AppUtils.errorMessage(result.get("codeValue").getAsString()) + "(" + result.get("code").getAsInt() + ")", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any parsing exception lands here, and the app is told the login failed.
            AppUtils.loginCallback.callback(false, bun);
            AppUtils.logger.warn("Exception", e);
            Toast.makeText(AppUtils.mainActivity, com.fendedex.sdk.r.R.string.unknown_fail, Toast.LENGTH_LONG).show();
        }
    }
    
}
