/*
 * Singleton front over the Facebook SDK that a host activity drives. init stores the activity,
 * initializes the SDK, starts a token tracker and creates the shared CallbackManager; signIn,
 * share, findFriends and getFriends throw until it has run. Login, friend lookup and invite
 * dialogs register on that static callbackManager, so their results arrive only when the host
 * forwards onActivityResult here. Sign-in and id-only friend lookup are handed to the FBSignIn and
 * FBGetFriends singletons, which read and overwrite the static accessToken, while getFriends and
 * the invite dialogs call the SDK directly. onResume and onPause pass activity lifecycle on to app
 * event logging.
 */
package com.taldatec.abroad.facebook.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.taldatec.abroad.facebook.FbUser;
import com.taldatec.abroad.facebook.listener.FBFriendListener;
import com.taldatec.abroad.facebook.listener.FBFriendsListener;
import com.taldatec.abroad.facebook.listener.FBInviteFriendListener;
import com.taldatec.abroad.facebook.listener.FBShareListener;
import com.taldatec.abroad.facebook.listener.FBSignListener;
import com.taldatec.abroad.utils.LKLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:facebook管理类
 */
public class FBClient {

    /**
     * Set by init and reused by signIn, findFriends and both invite methods; the share methods
     * take their own activity instead.
     */
    private static Activity activity;
    private AccessTokenTracker accessTokenTracker;
    /**
     * FBSignIn and FBGetFriends register login callbacks on this manager, and onActivityResult
     * feeds it activity results.
     */
    public static CallbackManager callbackManager;
    /**
     * Shared with FBSignIn and FBGetFriends, which replace it with the current token or a fresh
     * login's token before they use it.
     */
    public static AccessToken accessToken;
    /**
     * Set only by init; it guards signIn, share, findFriends and getFriends. inviteFriend and
     * inviteFriends do not check it, but they still read activity and callbackManager, which init
     * sets.
     */
    private boolean isInit;
    private static FBClient _instance = new FBClient();


    public static FBClient getInstance() {
        if (_instance == null) {
            _instance = new FBClient();
        }
        return _instance;
    }

    private FBClient() {

    }

    public void init(Activity act) {
        activity = act;

        FacebookSdk.sdkInitialize(activity.getApplicationContext());// 在获取accesstoken之前调用
        // Stops the tracker from an earlier init, so repeated calls leave only the newest tracker
        // running.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        // Its change callback is empty, so token changes are not pushed anywhere; the other
        // methods read the current token when they need it.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };
        if (!accessTokenTracker.isTracking()) {
            accessTokenTracker.startTracking();
        }

        // Each init creates a new manager, and onActivityResult forwards only to the newest one.
        callbackManager = CallbackManager.Factory.create();
        // Snapshot of the current token; FBSignIn and FBGetFriends read the token again before use.
        accessToken = AccessToken.getCurrentAccessToken();

        isInit = true;
    }

    /**
     * facebook登录
     */
    public void signIn(FBSignListener listener) {
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }
        // Passing false skips the extra me lookup, so the listener gets the two-argument
        // onSignSuccess.
        FBSignIn.getInstance().SignIn(activity, false, listener);
    }

    /**
     * facebook登录
     */
    public void signInWithMeInfo(FBSignListener listener) {
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }
        LKLog.i("FBClient signInWithMeInfo");
        // Passing true adds a Graph me request after login. The listener then gets the
        // three-argument onSignSuccess with the user's name, or onSignFailed if that request
        // errors.
        FBSignIn.getInstance().SignIn(activity, true, listener);
    }

    /**
     * 分享
     * @param act
     * @param title
     * @param description
     * @param contentUrl
     * @param imageUrl
     */
    public void share(Activity act, String title, String description, String contentUrl, String imageUrl, FBShareListener listener){
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }

        // Uses the activity passed in, not the one stored by init.
        FBShare.getInstance().share(act, title, description, contentUrl, imageUrl, listener);
    }

    /**
     * 分享图片
     * @param act
     * @param image
     * @param listener
     */
    public void share(Activity act, Bitmap image, FBShareListener listener){
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }

        FBShare.getInstance().share(act, image, listener);
    }

    /**
     * 获取facebook好友
     */
    public void findFriends(FBFriendListener listener) {
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }

        // Returns only friend ids and may start a login first if the current token lacks
        // user_friends; results go through FBFriendListener.
        FBGetFriends.getInstance().getFriends(activity, listener);
    }

    /**
     * 获取facebook好友
     */
    public void getFriends(final FBFriendsListener listener) {
        if (!isInit) {
            throw new RuntimeException("facebook has not init");
        }

        // Unlike findFriends, this uses the current token as it is and never starts a login. The
        // response is parsed into FbUser objects.
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {

                    @Override
                    public void onCompleted(
                            JSONArray objects,
                            GraphResponse response) {
                        // The listener always gets onFindFriends and never onFindFailed; when
                        // objects is null the list stays empty.
                        List<FbUser> fbUsers = new ArrayList<>();
                        if (objects != null) {
                            try {
                                // A missing key throws out of the loop, so the listener receives
                                // only the users parsed before the bad entry. For example, if
                                // entry 1 of 3 has no name, the list holds just entry 0.
                                for (int i = 0; i < objects.length(); i++) {
                                    JSONObject object = objects.getJSONObject(i);
                                    FbUser fbUser = new FbUser();
                                    fbUser.setId(object.getString("id"));
                                    fbUser.setName(object.getString("name"));
                                    // The picture URL sits two levels down, at picture.data.url,
                                    // which matches the fields parameter set below.
                                    fbUser.setPic(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                    fbUsers.add(fbUser);
                                }

                            } catch (Exception e) {

                            }
                        }
                        listener.onFindFriends(fbUsers);
                    }
                });
        Bundle parameters = new Bundle();
        // Asks for up to 5000 friends in one page; the callback reads only this one response.
        parameters.putString("limit", "5000");
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        // Returns at once; the listener fires when the response arrives.
        request.executeAsync();
    }


    /**
     * Logs out through any LoginManager that the sign-in or friends helpers created, and stops the
     * access token tracker; init starts a new one.
     */
    public void release() {
        FBSignIn.getInstance().release();
        FBGetFriends.getInstance().release();
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    public void onResume(Activity activity){
        // Marks the app active for AppEventsLogger; onPause below marks it inactive.
        AppEventsLogger.activateApp(activity);
    }

    public void onPause(Activity activity){
        AppEventsLogger.deactivateApp(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is null until init runs, so results that come earlier are dropped
        // instead of throwing.
        if (callbackManager != null) {
            // Login and dialog callbacks registered on this manager fire only through this
            // forwarding.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * facebook邀请好友
     * @param url
     * @param fbInviteListener
     */
    public void inviteFriend(String url, String previewImageUrl, final FBInviteFriendListener fbInviteListener) {
        // When the dialog cannot show, the method returns without calling the listener at all.
        if (AppInviteDialog.canShow()) { // 判断应用内容是否可分享
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();


            AppInviteDialog dialog = new AppInviteDialog(activity);
            // Cancel and error both map to onInviteFailed, so the listener cannot tell them apart.
            dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {//注册回调
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    if (fbInviteListener != null) {
                        fbInviteListener.onInviteSuccess();
                    }
                }

                @Override
                public void onCancel() {
                    if (fbInviteListener != null) {
                        fbInviteListener.onInviteFailed();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (fbInviteListener != null) {
                        fbInviteListener.onInviteFailed();
                    }
                }
            });
            dialog.show(content); // 执行分享

        }
    }

    /**
     * 游戏内facebook邀请好友
     * @param title
     * @param message
     * @param fbInviteListener
     */
    public void inviteFriends(String title, String message, final FBInviteFriendListener fbInviteListener){
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle(title)
                .setMessage(message)
                .build();


        // Built on the activity stored by init; results come back through callbackManager and
        // onActivityResult.
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.show(content);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                FBLog.i("邀请码：" + result.getRequestId());
                // Each recipient id is only logged; the listener learns of the success but not of
                // the ids.
                List<String> list = result.getRequestRecipients(); //所有邀请好友的facebook id
                for (int i = 0; i < list.size(); i++) {
                    FBLog.i("Invite fb id:" + list.get(i));
                }
                // The listener is called without a null check, unlike inviteFriend.
                fbInviteListener.onInviteSuccess();
            }

            @Override
            public void onCancel() {
                // Cancel is reported as a failure, the same as an error.
                fbInviteListener.onInviteFailed();
            }

            @Override
            public void onError(FacebookException e) {
                fbInviteListener.onInviteFailed();
            }

        });
    }

}
