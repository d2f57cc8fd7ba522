/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Answers "me" and "me/likes/<pageId>" for the token's user, from what the stand-in holds. */
public class GraphRequest {
    /** "<userId>/<pageId>" for each page that a user likes; the like dialog adds to it. */
    public static final Set<String> likes = new HashSet<String>();

    private final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me");
        request.setCallback(new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
        return request;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Calls back at once on the caller's thread, unlike the Facebook SDK, which runs the request
     * in the background and calls back on the main thread.
     */
    public void executeAsync() {
        callback.onCompleted(new GraphResponse(answer()));
    }

    private JSONObject answer() {
        JSONObject user = LoginManager.user;
        if (accessToken == null || user == null || !accessToken.getUserId().equals(user.optString("id"))) {
            return null;
        }
        if (graphPath.equals("me")) {
            return user;
        }
        try {
            String pageId = graphPath.substring("me/likes/".length());
            JSONArray data = new JSONArray();
            if (likes.contains(accessToken.getUserId() + "/" + pageId)) {
                data.put(new JSONObject().put("id", pageId));
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
