/*
 * Talks to the game server: each call passes its fields as name, value pairs to post, which
 * URL-encodes them into a form body, POSTs it to serverUrl + "/" + path and parses the reply into
 * a JsonObject with Gson. Any IOException is logged and gives null.
 */
package com.fendedex.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The game server's client: each call POSTs form fields and parses the JSON reply, or gives null
 * when the server can't be reached.
 */
final class ServerApi
{
    /**
     * Read on each call; while it is null the address becomes "null/appInfo", which new URL
     * rejects with a MalformedURLException, an IOException, so the call gives null.
     */
    static String serverUrl;

    private ServerApi()
    {
    }

    static JsonObject loginFacebook(String id, String name, String token)
    {
        return post("loginFacebook", "id", id, "name", name, "token", token);
    }

    static JsonObject loginGoogle(String id, String name, String email)
    {
        // A null email goes out as an empty field instead of failing the whole login.
        return post("loginGoogle", "id", id, "name", name, "email", email == null ? "" : email);
    }

    static JsonObject uploadFriends(String id, String friends)
    {
        return post("uploadFriends", "id", id, "friends", friends);
    }

    static JsonObject createOrder(String productId, String payload)
    {
        return post("createOrder", "productId", productId, "payload", payload);
    }

    static JsonObject verifyPurchase(String orderId, String data, String signature)
    {
        return post("verifyPurchase", "orderId", orderId, "data", data, "signature", signature);
    }

    static JsonObject logAchievement(String platform, String achievementId, String instruction, int val, String logId)
    {
        return post("logAchievement", "platform", platform, "achievementId", achievementId, "instruction", instruction, "val", String.valueOf(val), "logId", logId);
    }

    static JsonObject appInfo()
    {
        return post("appInfo");
    }

    /**
     * A null field value throws, so the caller takes its error path.
     */
    private static JsonObject post(String path, String... fields)
    {
        try
        {
            StringBuilder body = new StringBuilder();
            // Fields are read two at a time as name and value, and only values are encoded: ("id",
            // "7", "name", "A b") gives id=7&name=A+b.
            for (int i = 0; i < fields.length; i += 2)
            {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection)new URL(serverUrl + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, which otherwise refuses to send a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for a status of 400 or above, so server
            // error replies also give null.
            Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try
            {
                // An empty reply parses to null; malformed JSON throws JsonSyntaxException, which
                // this method does not catch.
                return new Gson().fromJson(in, JsonObject.class);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            AppUtils.logger.warn("server {} unreachable", path, e);
            return null;
        }
    }

}
