/*
 * Stand-in for the Facebook SDK's LoginManager. A login starts the stand-in login screen for a
 * result; that result comes back through the activity's onActivityResult and the CallbackManager
 * that the callback was registered on:
 * RESULT_OK with the extras user_id, access_token, name and friends (a JSON array of
 * {id, name, picture}) signs that user in, RESULT_CANCELED cancels, anything else is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final int REQUEST_CODE = 7001;

    private static final LoginManager INSTANCE = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private final ArrayList<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("access_token") == null) {
                    callback.onError(new FacebookException("login failed, result " + resultCode));
                    return;
                }
                try {
                    String friends = data.getStringExtra("friends");
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                            permissions, data.getStringExtra("name"), new JSONArray(friends == null ? "[]" : friends));
                    // The token gets exactly the permissions that were asked for, not a granted
                    // set taken from the login result as in the real SDK.
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                }
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbackManager.unregister(REQUEST_CODE);
    }

    /**
     * A plain intent is started with no check on the permissions; the real SDK rejects publish
     * permissions here and opens its own login screen.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", this.permissions)
                .putExtra("audience", defaultAudience.name())
                .putExtra("behavior", loginBehavior.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the current token is cleared; the real SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
