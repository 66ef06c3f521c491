/*
 * Stand-in for the Facebook SDK's GraphRequest. It answers from the signed-in user that the
 * stand-in login gave to the token: "me" gives {id, name}, "me/friends" gives {"data":[{id}]} and
 * the my-friends request gives [{id, name, picture:{data:{url}}}]; without a token, or for another
 * path, it answers with an error. Callbacks arrive on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters = new Bundle();
    private Callback callback;
    /** Set for the my-friends request, which answers with the friends' profiles as an array. */
    private boolean friendProfiles;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me/friends", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONArray(), response);
            }
        });
        request.friendProfiles = true;
        return request;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * The parameters are kept but never read, so fields and other arguments do not change the
     * answer; the real SDK sends them with the request.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        // The answer is worked out at once on the calling thread and only its delivery is posted,
        // and nothing is returned; the real SDK sends the request over the network in the
        // background and returns its task.
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Each request is answered on its own; the real SDK sends a batch as one request.
     */
    public static void executeBatchAsync(GraphRequestBatch batch) {
        for (GraphRequest request : batch.requests) {
            request.executeAsync();
        }
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, null, new FacebookRequestError("An active access token must be used"));
        }
        try {
            JSONArray friends = accessToken.friends == null ? new JSONArray() : accessToken.friends;
            if ("me".equals(graphPath)) {
                JSONObject me = new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.name);
                return new GraphResponse(me, null, null);
            }
            if ("me/friends".equals(graphPath) && !friendProfiles) {
                JSONArray data = new JSONArray();
                for (int i = 0; i < friends.length(); i++) {
                    data.put(new JSONObject().put("id", friends.getJSONObject(i).getString("id")));
                }
                return new GraphResponse(new JSONObject().put("data", data), null, null);
            }
            if (friendProfiles) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < friends.length(); i++) {
                    JSONObject friend = friends.getJSONObject(i);
                    JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", friend.optString("picture")));
                    list.put(new JSONObject().put("id", friend.getString("id"))
                            .put("name", friend.optString("name")).put("picture", picture));
                }
                return new GraphResponse(null, list, null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(null, null, new FacebookRequestError("Unknown path " + graphPath));
    }
}
