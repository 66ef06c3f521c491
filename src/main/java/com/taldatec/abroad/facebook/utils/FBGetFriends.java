/*
 * Fetches the ids of the signed-in user's Facebook friends and hands them to a FBFriendListener.
 * getFriends reuses the current token when it already grants user_friends. Otherwise it starts a
 * login that asks for that permission and runs the friends query once login succeeds. Login relies
 * on FBClient.callbackManager and on FBClient.onActivityResult forwarding the result. The listener
 * is kept in a field that both the login callback and the Graph callback read when they finish.
 */
package com.taldatec.abroad.facebook.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taldatec.abroad.facebook.listener.FBFriendListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取好友信息类
 */

public class FBGetFriends {
    private static FBGetFriends _instance = new FBGetFriends();
    /**
     * Set only when getFriends has to log in; release logs out only in that case.
     */
    protected LoginManager loginManager;
    /**
     * Each getFriends call overwrites this field, and callbacks that finish later report to
     * whichever listener was stored last.
     */
    protected FBFriendListener listener;
    private String TAG = "LK_Platform";

    public static FBGetFriends getInstance() {
        if (_instance == null) {
            _instance = new FBGetFriends();
        }
        return _instance;
    }

    private FBGetFriends() {

    }

    /**
     * 获取好友，缺少授权时拉起facebook登录
     *
     * @param act
     */
    public void getFriends(final Activity act, FBFriendListener callback) {

        listener = callback;
        // Refreshes the shared token in FBClient before the permission check.
        FBClient.accessToken = AccessToken.getCurrentAccessToken();
        // No token, or a token without user_friends, sends the call down the login path.
        if (FBClient.accessToken != null && FBClient.accessToken.getPermissions().contains("user_friends")) {
            FBLog.i("accessToken.getPermissions() = " + FBClient.accessToken.getPermissions());
            pickFriends();

        } else {
            //缺少授权信息，重新登录

            loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
            loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            // 注册回调
            loginManager.registerCallback(FBClient.callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Stores the login token in FBClient; pickFriends itself asks the SDK for the
                    // current token.
                    FBClient.accessToken = loginResult.getAccessToken();
                    FBLog.i("facebook login success");
                    pickFriends();
                }

                @Override
                public void onError(FacebookException error) {
                    // An error and a cancellation both end in onFindFailed.
                    listener.onFindFailed();
                }

                @Override
                public void onCancel() {
                    listener.onFindFailed();
                }
            });

            FBLog.i("logInWithReadPermissions  accessToken = " + FBClient.accessToken);
            // Returns at once; the outcome arrives through the callback above after
            // FBClient.onActivityResult passes the activity result on.
            loginManager.logInWithReadPermissions(act, Arrays.asList("user_friends"));

        }
    }

    private void pickFriends() {
        // Queries me/friends with the current token and requests only the id field.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/friends",
                null);

        // The set holds just id, so the joined fields parameter is the single word id. Any more
        // names added to requiredFields would be joined with commas in HashSet order.
        Set<String> fields = new HashSet<String>();
        String[] requiredFields = new String[]{
                "id"
        };
        fields.addAll(Arrays.asList(requiredFields));

        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));
        request.setParameters(parameters);
        request.setCallback(new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                FacebookRequestError error = response.getError();
                FBLog.i("pickFriends completed error = " + error);
                // Stays null when the response has no data array, and in that case the listener
                // receives null.
                String[] friends = null;
                if (error == null) {
                    JSONObject graphObject = response.getJSONObject();
                    JSONArray data = graphObject.optJSONArray("data");
                    if (data != null) {
                        // Sized to the data array, so data [{id:a},{id:b}] gives [a, b]. An entry
                        // without an id leaves null at its index, and the exception is only
                        // printed.
                        friends = new String[data.length()];
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject friend = (JSONObject) data.opt(i);
                            try {
                                friends[i] = friend.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    FBLog.i("pick friends success friends = " + Arrays.toString(friends));
                    listener.onFindFriends(friends);
                } else {
                    // Any Graph error reports onFindFailed, and no ids are delivered.
                    listener.onFindFailed();
                }
            }
        });
        // Runs a batch of this single request asynchronously; the callback fires after the
        // response arrives.
        GraphRequest.executeBatchAsync(
                new GraphRequestBatch(request));

    }

    /**
     * Logs out only if the login path has run at least once.
     */
    public void release() {
        if (loginManager != null) {
            loginManager.logOut();
        }
    }
}
