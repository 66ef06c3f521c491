/*
 * Signs the user in to Facebook and reports the user id and token, optionally with the profile
 * name, to a FBSignListener. SignIn takes the current token when it already grants user_friends
 * and otherwise starts a login for that permission; both paths end in onSignSuccess. With
 * isGetMeInfo set, onSignSuccess first runs a Graph me request for the name and reports failure if
 * that request errors. The token it reports is FBClient.accessToken, which SignIn or the login
 * callback sets beforehand.
 */
package com.taldatec.abroad.facebook.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taldatec.abroad.facebook.listener.FBSignListener;
import com.taldatec.abroad.utils.LKLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description:FB登录类
 */

public class FBSignIn {
    private static FBSignIn _instance = new FBSignIn();
    /**
     * Set only on the login path; release logs out through it.
     */
    private LoginManager loginManager;

    public static FBSignIn getInstance() {
        if (_instance == null) {
            _instance = new FBSignIn();
        }
        return _instance;
    }

    private FBSignIn() {

    }

    /**
     * 拉起facebook登录
     *
     * @param act
     */
    public void SignIn(final Activity act, final boolean isGetMeInfo, final FBSignListener listener) {

        LKLog.i("FBSignIn SignIn");
        // Reads the current token again, overwriting what FBClient.init stored.
        FBClient.accessToken = AccessToken.getCurrentAccessToken();
        // Reuses the current token only if it holds user_friends; otherwise login runs.
        if (FBClient.accessToken != null && FBClient.accessToken.getPermissions().contains("user_friends")) {
            FBLog.i("accessToken.getPermissions() = " + FBClient.accessToken.getPermissions());
            onSignSuccess(isGetMeInfo, listener);

        } else {
            //缺少授权信息，重新登录

            loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
            loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            // 注册回调
            loginManager.unregisterCallback(FBClient.callbackManager);
            loginManager.registerCallback(FBClient.callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // onSignSuccess reads FBClient.accessToken, so the field must hold the login
                    // token before the call below.
                    FBClient.accessToken = loginResult.getAccessToken();
                    LKLog.i("facebook login success");
                    onSignSuccess(isGetMeInfo, listener);
                }

                @Override
                public void onError(FacebookException error) {
                    LKLog.i("fbsiginin login failed");
                    // Errors report onSignFailed, while cancellation is kept apart and reports
                    // onSignCanceled.
                    listener.onSignFailed();
                }

                @Override
                public void onCancel() {
                    LKLog.i("fbsiginin login cancel");
                    listener.onSignCanceled();
                }
            });

            FBLog.i("logInWithReadPermissions  accessToken = " + FBClient.accessToken);
            // Asks for user_friends, the same permission the check above looks for; the result
            // arrives through FBClient.onActivityResult.
            loginManager.logInWithReadPermissions(act, Arrays.asList("user_friends"));

        }
    }

    private void onSignSuccess(boolean isGetMeInfo, FBSignListener listener) {
        if (isGetMeInfo) {
            FBLog.i("onSignSuccess start pick me");
            // Turns on the SDK's automatic app event logging before the profile lookup.
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            // Uses the stored token rather than asking the SDK again, so the lookup runs with the
            // token that passed the check or came from login.
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    FBClient.accessToken,
                    "me",
                    null);

            // Only name is requested, so the fields parameter is the single word name.
            Set<String> fields = new HashSet<String>();
            String[] requiredFields = new String[]{
                    "name"
            };
            fields.addAll(Arrays.asList(requiredFields));

            Bundle parameters = request.getParameters();
            parameters.putString("fields", TextUtils.join(",", fields));
            request.setParameters(parameters);
            request.setCallback(new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    FacebookRequestError error = response.getError();
                    FBLog.i("picke me onCompleted  error = " + error);
                    if (error == null) {
                        JSONObject infoMe = response.getJSONObject();
                        FBLog.i("Facebook用户信息" + infoMe);
                        // optString does not throw on a missing key, so a response without name
                        // still reports success, with an empty name.
                        String name = infoMe.optString("name");
                        FBLog.i("picke me success name " + name);
                        // The id and token come from the access token, not from the me response.
                        listener.onSignSuccess(FBClient.accessToken.getUserId(), FBClient.accessToken.getToken(), name);
                    } else {
                        // A Graph error fails the whole sign-in, even though login itself
                        // succeeded.
                        listener.onSignFailed();
                    }
                }
            });
            GraphRequest.executeBatchAsync(
                    new GraphRequestBatch(request));
        } else {
            // Without the lookup, the listener is called at once, either inside SignIn or inside
            // the login callback.
            listener.onSignSuccess(FBClient.accessToken.getUserId(), FBClient.accessToken.getToken());
        }


    }

    /**
     * Logs out only if SignIn has taken the login path at least once.
     */
    public void release() {
        if (loginManager != null) {
            loginManager.logOut();
        }
    }
}
