/*
 * Static entry point of an account SDK. init sets up HTTP, the Facebook client, the local
 * database, the game id, the base URL and the RSA public key, then loads any stored guest user; it
 * has to run first because every request encrypts GAME_ID with that key. guestLogin and
 * facebookLogin either register a new account through doRegisterGuest or doRegisterThird, or log a
 * stored account in through doLogin. Registration replies pass through registerSuccess, which
 * either finishes with the returned token or falls back to doLogin. Every success goes through
 * saveData and reaches the listener as an AccessUserInfo. Callbacks share state through the static
 * fields, and the remaining methods forward Facebook lifecycle, activity results, friend lookups
 * and the quit dialog.
 */
package com.taldatec.abroad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.taldatec.abroad.config.AppEnvironment;
import com.taldatec.abroad.config.Contants;
import com.taldatec.abroad.db.DBUtil;
import com.taldatec.abroad.db.UserInfo;
import com.taldatec.abroad.facebook.listener.FBFriendListener;
import com.taldatec.abroad.facebook.listener.FBFriendsListener;
import com.taldatec.abroad.facebook.listener.FBInviteFriendListener;
import com.taldatec.abroad.facebook.listener.FBSignListener;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taldatec.abroad.interf.LKBindListener;
import com.taldatec.abroad.interf.LKExitListener;
import com.taldatec.abroad.interf.LKLoginListener;
import com.taldatec.abroad.utils.BindAccountUtils;
import com.taldatec.abroad.utils.DeviceUtils;
import com.taldatec.abroad.utils.LKLog;
import com.taldatec.abroad.utils.RSAUtil;
import com.taldatec.abroad.utils.RTools;
import com.taldatec.abroad.utils.SharedPrefUtil;
import com.taldatec.abroad.widget.LeaveDialog;
import com.taldatec.http.Config;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户的初始化(需配置渠道),注册和登录
 */
public class LKJbdhAccount {
    /**
     * Set by each login entry point and used by the asynchronous callbacks to write preferences.
     * It is null until guestLogin or facebookLogin has run.
     */
    private static Activity mActivity;
    /**
     * Kept in a field so the dialog's own listener can dismiss the instance created in LKQuit. A
     * later LKQuit replaces it.
     */
    private static LeaveDialog dialog;
    /**
     * The stored guest account, refreshed by saveData whenever a guest account is saved. When it
     * is null, guestLogin registers a new guest instead of logging in.
     */
    public static UserInfo mUserInfo;
    /**
     * The listener of the most recent login call. The registration paths take no listener of their
     * own and report through this field.
     */
    public static LKLoginListener mILoginResult;
    /**
     * 初始化 账户
     *
     */
    public static void init(Activity activity, String gameId, String baseUrl) {
        //初始化网络请求
        HttpUtils.init(activity.getApplication(), Config.Channel.AMERICA);
        //初始化Facebook
        FBClient.getInstance().init(activity);
        //初始化数据库相关
        DBUtil.initDataBase(activity);
        //初始化游戏ID和BaseUrl
        AppEnvironment.GAME_ID = gameId;
        // Both register paths encrypt GAME_ID, so it must be set before any login call.
        AppEnvironment.BASE_URL = baseUrl;
        LKLog.i("gameId : " + AppEnvironment.GAME_ID + ", baseUrl : " + AppEnvironment.BASE_URL);

        //初始化公钥
        RSAUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHOjIs2536Hq15DJ+Rijp5aZrSxBVbgRqgW+z6\nBu/hZ3izKLRBIw8mLR79NgCi0zPNzVv8ppSVN25PIqbKmY09uI/gHXeyNDqq5nCrpZJ53IOLylZf\nJHSS+RGAhA8+B54AMZQyaDyIdkdpG+dQUqqmY1yKPEX6TObt6rtjmG9mqwIDAQAB");

        //查询数据库游客的信息
        mUserInfo = DBUtil.getInstance().queryTouristUser();
    }

    /**
     * Fackbook 登录
     *
     */
    public static void facebookLogin(final Activity activity,boolean isAutoLogin, final LKLoginListener iLoginResult) {
        // Stored before branching, because registration callbacks report through mILoginResult and
        // write preferences through mActivity.
        mILoginResult = iLoginResult;
        mActivity = activity;
        LKLog.i(isAutoLogin ? "自动登录" : "非自动登录");
        if (isAutoLogin) {
            //自动登录
            Toast.makeText(activity, RTools.getString(mActivity,"lksea_auto_login"), Toast.LENGTH_SHORT).show();
            //查询最后一次登录的游戏账号

            UserInfo userInfo = DBUtil.getInstance().queryLastTimeUser();
            // Logs in the most recent stored user with empty Facebook id and token, so the
            // resulting AccessUserInfo carries "" for both. If the query yields null, doLogin's
            // getType call throws inside its try, and the listener gets onLoginFailed(-1, "login
            // failed").
            doLogin(userInfo, "", "", iLoginResult);
        } else {
            // When a token was cached by an earlier sign-in, the Facebook sign-in is skipped and
            // the cached uid and token go straight to registration.
            final String token = SharedPrefUtil.getString(activity, "facebookToken", "");
            LKLog.i("本地保存的token：" + (TextUtils.isEmpty(token) ? "" : "***"));
            if (TextUtils.isEmpty(token)) {
                FBClient.getInstance().release();
                FBClient.getInstance().signInWithMeInfo(new FBSignListener() {
                    @Override
                    public void onSignSuccess(String uid, String accessToken) {
                        LKLog.i("onSignSuccess: uid=" + uid);
                    }

                    @Override
                    public void onSignSuccess(String uid, String accessToken, String nickName) {
                        LKLog.i("onSignSuccess: uid=" + uid + ", fbName=" + nickName);
                        // Only this three-argument callback continues the flow; the two-argument
                        // one only logs. The token and uid are cached for later calls, and "11" is
                        // the type that registerSuccess maps to stored type 2.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(uid)) {
                            SharedPrefUtil.putString(activity, "facebookToken", accessToken);
                            SharedPrefUtil.putString(activity, "facebookUid", uid);
                            doRegisterThird(uid, accessToken, "11", DeviceUtils.id(activity));
                        } else {
                            iLoginResult.onLoginFailed(-1, "token is null");
                        }
                    }

                    @Override
                    public void onSignCanceled() {
                        iLoginResult.onLoginCanceled();
                    }

                    @Override
                    public void onSignFailed() {
                        iLoginResult.onLoginFailed(-1, "Facebook onSignFailed");
                    }
                });
            } else {
                // The uid falls back to "" if only the token was stored.
                doRegisterThird(SharedPrefUtil.getString(activity, "facebookUid", ""), token, "11", DeviceUtils.id(activity));
            }
        }
    }


    /**
     * 游客登录
     */
    public static void guestLogin(Activity activity, LKLoginListener iLoginResult) {
        mILoginResult = iLoginResult;
        mActivity = activity;
        // Defaults to true and is switched to false by saveData once a guest account has been
        // saved.
        boolean isFirst = SharedPrefUtil.getBoolean(activity, "isFirstGuest", true);
        //如果第一次是游客登录,或者手机数据被清空,去注册游客账号,否则登录之前注册的账号
        if (isFirst || mUserInfo == null) {//注册游客
            LKLog.i("guest login first");
            doRegisterGuest(DeviceUtils.id(activity));
        } else {
            //直接登录
            LKLog.i("guest login not first");
            doLogin(mUserInfo, "", "", iLoginResult);
        }
    }

    /**
     * 登录
     */
    public static void doLogin(final UserInfo userInfo, final String userId, final String token, final LKLoginListener loginResult) {
        try {
            String password = null, key = null, type = null;
            // Maps the stored type to the server type code: 2 becomes "11", 3 becomes "10" and 1
            // becomes "2". For any other type, password, type and key stay null but are still
            // sent.
            switch (userInfo.getType()) { // 1 游客 2 FB 3 google
                case 2:
                    type = "11";
                    // Facebook and Google accounts send a fixed password, RSA-encrypted. The key
                    // is the encrypted account name.
                    password = RSAUtil.encryptByPublicKeyForSpilt("taldatec".getBytes());
                    key = RSAUtil.encryptByPublicKeyForSpilt(userInfo.getAccount().getBytes());
                    break;
                case 3:
                    type = "10";
                    password = RSAUtil.encryptByPublicKeyForSpilt("taldatec".getBytes());
                    key = RSAUtil.encryptByPublicKeyForSpilt(userInfo.getAccount().getBytes());
                    break;
                case 1:
                    type = "2";
                    // The guest password was saved from the registration reply in Base64, so it is
                    // decoded to raw bytes before encryption.
                    password = RSAUtil.encryptByPublicKeyForSpilt(Base64.decode(userInfo.getPassword(), Base64.DEFAULT));
                    key = RSAUtil.encryptByPublicKeyForSpilt(userInfo.getAccount().getBytes());
                    break;
            }
            LKLog.i("登录地址：" + Contants.LKACCOUNT_LOGIN_URL);
            HashMap<String, String> params = new HashMap<>();
            params.put("passportName", userInfo.getAccount());
            params.put("password", password);
            params.put("type", type);
            params.put("key", key);
            HttpUtils.post(Contants.LKACCOUNT_LOGIN_URL, params, new HttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // optString yields "" when the server omits "data" or "thirdInfo".
                    String infoToken = jsonObject.optString("data");
                    String thirdId = jsonObject.optString("thirdInfo");
                    userInfo.setLastLoginTime(DeviceUtils.getNowTime());
                    // Saved before the listener is called, so for a guest account isFirstGuest and
                    // mUserInfo are already updated when the game reacts.
                    saveData(userInfo);
                    // The token argument becomes fbToken and userId becomes the fbId. Both are ""
                    // on the guest and auto-login paths.
                    AccessUserInfo info = new AccessUserInfo(userInfo.getAccount(), infoToken, thirdId, userInfo.getType(), token);
                    info.setFbId(userId);
                    SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
                    loginResult.onLoginSuccess(info);
                }

                @Override
                public void onFailure(int errCode, String errorMsg) {
                    loginResult.onLoginFailed(errCode, errorMsg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            loginResult.onLoginFailed(-1, "login failed");
        }
    }

    /**
     * 游戏账号绑定FB
     */
    public static void bindFacebook(Activity activity, LKBindListener bindListener) {
        UserInfo userInfo = DBUtil.getInstance().queryLastTimeUser();
        // Binding is allowed only when the latest stored user is a guest (type 1). Any other type,
        // or no stored user, fails with -1.
        if (userInfo != null && userInfo.getType() == 1) {
            new BindAccountUtils().doGuestConvertToFB(activity, bindListener);
        }else {
            bindListener.onBindFailed(-1,"当前账号非游客账号");
        }
    }

    //游客登录的时候才会有注册,FB登录则是在登录中直接注册
    private static void doRegisterGuest(final String id) {
        String key = "";
        try {
            // If encryption fails, key stays "" and the request is still sent.
            key = RSAUtil.encryptByPublicKeyForSpilt(AppEnvironment.GAME_ID.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final HashMap<String, String> params = new HashMap<>();
        // Sent as a fixed value. The account name actually used is read back from the reply in
        // registerSuccess.
        params.put("passportName", "123456aaa");
        params.put("token", "");
        params.put("password", "");
        params.put("type", "2");
        params.put("gameId", AppEnvironment.GAME_ID);
        params.put("id", id);
        params.put("key", key);
        params.put("verificationCode", "");
        HttpUtils.post(Contants.REGISIT_USER_URL, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                LKLog.i("游客注册获取的数据：" + object);
                // Result 1 means newly registered and -1407 means already registered. -1407 has no
                // break and falls through to the shared call, and registerSuccess tells the two
                // apart by res. Other result codes match no case and produce no callback.
                int res = object.optInt("result");
                switch (res) {
                    case -1407:
                        LKLog.i("Facebook登录时，该用户已经被注册");
                    case 1:
                        // A guest has no third-party uid or token, so empty strings are passed.
                        registerSuccess(res, "", "", object);
                        break;
                }
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                if (mILoginResult != null) {
                    mILoginResult.onLoginFailed(errCode, errorMsg);
                }
            }

        });
    }

    /**
     * 注册
     */
    public static void doRegisterThird(final String userId, final String token, final String type, final String id) {
        // The Facebook token itself is sent as the passport name. The password is a fixed value
        // encrypted below.
        String passportName = token;
        String password = "taldatec";
        String gameId = AppEnvironment.GAME_ID;
        try {
            // The key is the encrypted game id, the same as in guest registration.
            final String key = RSAUtil.encryptByPublicKeyForSpilt(gameId.getBytes());
            password = RSAUtil.encryptByPublicKeyForSpilt(password.getBytes());
            LKLog.i("key" + ":" + key + ", pwd=" + password);
            LKLog.i("第三方注册地址：" + Contants.REGISIT_USER_URL);
            
            HashMap<String, String> params = new HashMap<>();
            params.put("passportName", passportName);
            params.put("token", token);
            params.put("password", password);
            params.put("type", type);
            params.put("gameId", gameId);
            params.put("id", id);
            params.put("key", key);
            params.put("verificationCode", "");
            HttpUtils.post(Contants.REGISIT_USER_URL, params, new HttpListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    int res = object.optInt("result");
                    switch (res) {
                        case -1407:
                            LKLog.i("Facebook登录时，该用户已经被注册");
                        case 1:
                            registerSuccess(res, userId, token, object);
                            break;
                    }
                }

                @Override
                public void onFailure(int errCode, String errorMsg) {
                    if (mILoginResult != null) {
                        mILoginResult.onLoginFailed(errCode, errorMsg);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a UserInfo from data.info in the reply. If "data" or "info" is missing, getJSONObject
     * throws, and the JSONException is only printed.
     */
    private static void registerSuccess(int res, String userId, String token, JSONObject object) {
        try {
            JSONObject jsonObject = object.getJSONObject("data");
            JSONObject info = jsonObject.getJSONObject("info");
            String passportName = info.optString("passportName");
            String password = info.optString("password");
            String thirdId = info.optString("thirdUid");
            String infoToken = jsonObject.optString("token");
            String type = jsonObject.optString("type");
            UserInfo userInfo = new UserInfo();
            userInfo.setAccount(passportName);
            userInfo.setPassword(password);
            // Converts the server type back to the stored type: "11" becomes 2, "10" becomes 3,
            // and anything else, including guest "2", becomes 1.
            if (type.equals("11")) {// FB登录 11 sociallogin
                userInfo.setType(2);
                userInfo.setBindEmail(0);
            } else if (type.equals("10")) {
                userInfo.setType(3);
                userInfo.setBindEmail(0);
            } else { // 游客登录 2 access
                userInfo.setType(1);
                userInfo.setBindEmail(0);
            }
            // A new account whose reply includes a token is finished here without another request.
            // An empty token sends it through doLogin.
            if (res == 1) {//注册成功
                if (infoToken.equals("")) {
                    doLogin(userInfo, userId, token, mILoginResult);
                } else {//已返回token,直接登录成功
                    //保存数据
                    userInfo.setLastLoginTime(DeviceUtils.getNowTime());
                    saveData(userInfo);
                    AccessUserInfo accessUserInfo = new AccessUserInfo(passportName, infoToken, thirdId, userInfo.getType(), token);
                    accessUserInfo.setFbId(userId);
                    SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
                    mILoginResult.onLoginSuccess(accessUserInfo);
                }
            } else if (res == -1407) {
                doLogin(userInfo, userId, token, mILoginResult);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存账号密码
    private static void saveData(final UserInfo userInfo) {
        // Runs on every successful login, so the database always holds the latest login time.
        DBUtil.getInstance().saveUser(userInfo);
        // Only guest saves mark the device as no longer first-time and reload mUserInfo, so the
        // next guestLogin logs straight into this account.
        if (userInfo.getType() == 1) {//游客账号已保存，之后的游客登录直接登录该账号
            SharedPrefUtil.putBoolean(mActivity, "isFirstGuest", false);
            mUserInfo = DBUtil.getInstance().queryTouristUser();
        }
    }

    /********************** Facebook 相关api ************************/

    public static void onResume(Activity activity){
        // Forwards the host activity's lifecycle to the Facebook client.
        FBClient.getInstance().onResume(activity);
    }

    public static void onDestroy(){
        // Releases the Facebook client when the host is destroyed.
        FBClient.getInstance().release();
    }

    public static void onPause(Activity activity){
        // Forwards the host activity's pause to the Facebook client.
        FBClient.getInstance().onPause(activity);
    }
    /********************** Google 相关api ************************/

    public static void bindGoogle(Activity activity, LKBindListener bindListener) {

    }


    /********************** 一些杂七杂八的api ************************/
    public static void LKQuit(Activity activity, final LKExitListener exitListener) {
        // Confirming dismisses the dialog and then notifies exitListener if one was given.
        // Cancelling only dismisses.
        dialog = new LeaveDialog(activity, new LeaveDialog.OnLeaveListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (null != exitListener) {
                    exitListener.onQuitFinish();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // RTools.getString returns a resource id looked up by name, which the activity's resources
        // turn into the tip text.
        dialog.setTips(activity.getResources().getString(RTools.getString(activity,"lksea_confirm_exit")));
        dialog.show();
    }

    /**
     * 必须要在onActivityResult中回调改接口( FB )
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Facebook sign-in results arrive only through this forward, so the host must call it from
        // onActivityResult.
        LKLog.d("handleActivityResult requestCode="+requestCode+", resultCode="+resultCode+", data="+data);
        FBClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取此Facebook应用好友列表
     */
    public static void getFriends(FBFriendListener listener){
        // The two getFriends overloads differ only in listener type, so a bare null argument would
        // not compile without a cast.
        FBClient.getInstance().findFriends(listener);
    }

    /**
     * 获取Facebook全部(可邀请)好友列表
     */
    public static void getFriends(FBFriendsListener listener){
        // Forwards to the Facebook client's full friend listing.
        FBClient.getInstance().getFriends(listener);
    }

    /**
     * 邀请好友
     */
    public static void inviteFriends(final String title,final String message,final FBInviteFriendListener listener){
        // Title, message and listener are passed unchanged to the Facebook client.
        FBClient.getInstance().inviteFriends(title,message,listener);
    }

}
