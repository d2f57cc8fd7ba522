/*
 * Turns a server login response into a login-callback call and, on failure, a toast on the
 * activity reached through the owning FriendLoginTask's login. Null or code-less responses count
 * as network failures. Code 1000 stores unid and location and passes the data fields to the app.
 * Other codes show the text mapped from "codeValue", or a generic message. The callback always
 * comes before any toast.
 */
package com.fendedex.model;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FriendLoginResultRunnable
    implements Runnable
{

    private final JsonObject result;
    /**
     * Only read to reach owner.login.activity for toasts; the success path never uses it.
     */
    private FriendLoginTask owner;

    FriendLoginResultRunnable(FriendLoginTask task, JsonObject result)
    {
        owner = task;
        this.result = result;
    }

    @Override
    public final void run()
    {
        // Every path shares this one Bundle, and failure paths pass it without adding anything. A
        // throw while copying fields reaches the catch with the fields already copied still
        // inside.
        Bundle bun = new Bundle();
        try
        {
            if (result == null)
            {
                AppUtils.loginCallback.callback(false, bun);
                Toast.makeText(owner.login.activity, com.fendedex.sdk.r.R.string.network_fail, Toast.LENGTH_LONG).show();
            } else
            if (!result.has("code"))
            {
                AppUtils.loginCallback.callback(false, bun);
                Toast.makeText(owner.login.activity, com.fendedex.sdk.r.R.string.network_fail, Toast.LENGTH_LONG).show();
            } else
            {
                // The has("code") test repeats the outer check. getAsInt throws on a non-numeric
                // code, which ends in the catch with unknown_fail.
                if (result.has("code") && result.get("code").getAsInt() == 1000)
                {
                    // "data" and its "unid" are required, and a missing one throws into the catch.
                    // "location" falls back to null.
                    JsonObject data = result.get("data").getAsJsonObject();
                    AppUtils.setUnid(data.get("unid").getAsString());
                    AppUtils.setLocation(data.has("location") ? data.get("location").getAsString() : null);
                    // hand every field except the password to the app
                    for (Map.Entry<String, JsonElement> entry : data.entrySet())
                    {
                        // getAsString throws for nested objects, arrays and JSON null. For
                        // example, {"unid":"7","level":3} yields the strings "7" and "3".
                        if (!entry.getKey().equalsIgnoreCase("pwd"))
                            bun.putString(entry.getKey(), entry.getValue().getAsString());
                    }

                    AppUtils.loginCallback.callback(true, bun);
                } else
                if (result.has("codeValue"))
                {
                    AppUtils.loginCallback.callback(false, bun);
                    // For example, code 2001 with codeValue "X" shows errorMessage("X") followed
                    // by "(2001)".
                    Toast.makeText(owner.login.activity, AppUtils.errorMessage(result.get("codeValue").getAsString()) + "(" + result.get("code").getAsInt() + ")", Toast.LENGTH_LONG).show();
                } else
                {
                    AppUtils.loginCallback.callback(false, bun);
                    Toast.makeText(owner.login.activity, com.fendedex.sdk.r.R.string.unknown_fail, Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            // Any parsing exception ends here as a failed login with the unknown_fail toast.
            AppUtils.loginCallback.callback(false, bun);
            AppUtils.logger.warn("Exception", e);
            Toast.makeText(owner.login.activity, com.fendedex.sdk.r.R.string.unknown_fail, Toast.LENGTH_LONG).show();
        }
    }
}
