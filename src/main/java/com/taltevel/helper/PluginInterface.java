/*
 * Acts as the single entry point the Unity game calls for platform SDK features, and fans each
 * call out to other singletons. Login, logout, exit, payment, product queries, order handling and
 * account binding go to PlatformState. Push events, pop-ups, achievements, the background service
 * and event tracking go to PlatformStateExtra, and friend lists and invites go to LKJbdhAccount.
 * Most lifecycle overrides run the superclass version first and then pass the call to
 * PlatformState. Several methods wrap the caller's listener in an SDK listener, so results come
 * back through the caller's own callback types.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.facebook.FbUser;
import com.taldatec.abroad.facebook.listener.FBFriendsListener;
import com.taldatec.abroad.facebook.listener.FBInviteFriendListener;
import com.taltevel.channel.PlatformState;
import com.taltevel.channel.PlatformStateExtra;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class PluginInterface extends BaseInterface
{
    /**
     * Set only by onInit, so it stays null until initialization has run.
     */
    private Activity mActivity;
    /**
     * Private, so the holder below is the only way to get an instance.
     */
    private PluginInterface()
    {

    }

    public static final PluginInterface getInstance(){
        return PluginInterfaceHolder.INSTANCE;
    }


    @Override
    protected void onInit(Activity activity, InitParams params, Listener.InitListener listener) {
        // params is not used here; only the activity and the listener reach PlatformState.
        mActivity = activity;
        PlatformState.getInstance().init(activity, listener);
    }

    /**
     * 登录（非角色登录）
     */
    @Override
    public void TALTEVELLogin(Activity activity, LoginParams params, Listener.LoginListener listener) {
        // The plain form never logs in automatically.
        PlatformState.getInstance().login(activity, false, params, listener);
    }

    @Override
    public void TALTEVELLogin(Activity activity, boolean isAutoLogin, LoginParams params, Listener.LoginListener listener) {
        PlatformState.getInstance().login(activity, isAutoLogin, params, listener);
    }

    @Override
    public void TALTEVELLogout(Activity activity, String logoutParams, Listener.LogoutListener listener) {
        // The logout params are not passed on.
        PlatformState.getInstance().logout(activity, listener);
    }

    @Override
    public void TALTEVELExit(Activity activity, Listener.ExitListener listener) {
        PlatformState.getInstance().exit(activity, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Share and then to PlatformState with no request-code filter here,
        // so each one also sees codes meant for the other.
        Share.onActivityResult(requestCode, resultCode, data);
        PlatformState.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void TALTEVELUserCenter(Activity activity, String name) {
        // The name reaches only the superclass; PlatformState is given just the activity.
        super.TALTEVELUserCenter(activity, name);
        PlatformState.getInstance().userCenter(activity);
    }

    @Override
    public void TALTEVELPay(Activity activity, PayParams params, Listener.PayListener listener) {
        PlatformState.getInstance().pay(activity, params, listener);
    }

    @Override
    public void onCreate(Activity activity) {
        // Called from the activity's onCreate after the Unity player has been set up.
        PlatformState.getInstance().onCreate(activity);
    }
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PlatformState.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PlatformState.getInstance().onPause(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformState.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        PlatformState.getInstance().onDestroy(activity);
    }

    /**
     * 开启或关闭后台服务
     *
     * @param context
     * @param enabled true 启动；false 停止
     */
    public void enableService(Context context, boolean enabled) {
        Logger.d("Call enableService method -> context: " + context + ", enable: " + enabled);

        PlatformStateExtra.getInstance().enableService(context, enabled);
    }

    /**
     * 调用弹框
     *
     * @param activity
     * @param name     弹框的key
     */
    public void showPopUp(Activity activity, String name) {
        Logger.d("Call showPopUp method -> context: " + activity + ", key: " + name);

        PlatformStateExtra.getInstance().showPopUp(activity, name);
    }

    /**
     * 事件推送
     *
     * @param time        延迟，单位为s
     * @param pushContent 推送内容
     * @param id          事件id
     * @param cycle       是否一直显示
     */
    public void setNormalClientPushEvent(Activity activity, int time, String pushContent, int id, boolean cycle) {
        Logger.d("Call setNormalClientPushEvent method -> activity: " + activity + ", delaySeconds: " + time +
                ", content: " + pushContent + ", eventId: " + id + ", alwaysShown: " + cycle);

        PlatformStateExtra.getInstance().setNormalClientPushEvent(activity, time, pushContent, id, cycle);
    }

    /**
     * google 解锁成就
     *
     * @param activity
     * @param aid      成就id
     */
    public void googleAchievement(Activity activity, String aid) {
        Logger.d("Call googleAchievement method -> activity: " + activity + ", achievementId: " + aid);

        PlatformStateExtra.getInstance().googleAchievement(activity, aid);
    }

    /**
     * google 展示成就
     *
     * @param activity
     */
    public void showAchievements(Activity activity) {
        Logger.d("Call showAchievements method -> activity: " + activity);

        PlatformStateExtra.getInstance().showAchievements(activity);
    }



    public void firebaseTrackEventCustom(String eventName, Bundle params) {
        Logger.d("Call firebaseTrackCustom method -> eventName: " + eventName + ", params: " + params);
    }

    public void TALTEVELTrackEvent(String eventName, String eventValues) {

        Logger.d("Call TALTEVELTrackEvent method -> eventName: " + eventName +
                ", eventValues: " + eventValues);

        // eventValues stays a raw string here; PlatformStateExtra receives it unparsed.
        PlatformStateExtra.getInstance().trackEventCustom(eventName, eventValues);
    }

    /**
     * A null or empty string does nothing and the listener is never called; a parse error is
     * reported as a failed share.
     */
    public void TALTEVELFacebookShare(Activity activity, String jsonString, ShareListener listener) {
        Logger.d("facebookShare....");
        if (!TextUtils.isEmpty(jsonString)) {
            try {

                JSONObject json = new JSONObject(jsonString);
                // optString gives an empty string for a missing key and turns a number 1 into "1",
                // so only a shareType of 1 picks the link share. For example, {"shareType":"2"} or
                // a JSON object without the key goes to fbSharePicture.
                String type = json.optString("shareType");
                if (type.equals("1")) {
                    Logger.i("开始分享链接----------------------");
                    // Both share helpers are given the original string rather than the parsed
                    // object.
                    Share.fbShareLink(activity, jsonString, listener);
                } else {
                    Logger.i("开始分享图片----------------------");
                    Share.fbSharePicture(activity,jsonString,listener);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Covers both malformed JSON and any exception thrown synchronously by the share
                // helpers, so either appears to the caller as a failed share.
                listener.onShareFailed();
            }
        }
    }

    public boolean checkApp(Activity activity, String packageName) {
        // Null or empty names return false without touching the PackageManager.
        if (null == packageName || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept, so such apps
            // count as present; only NameNotFoundException gives false.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.d("checkApp "+packageName+" info="+info);
            return true;
        }catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Pays through PlatformState and hands each outcome to the GooglePayListener.
     */
    public void TALTEVELPay(Activity activity, PayParams params,GooglePayListener listener) {
        // Each of the four callbacks maps one-to-one; the two onPayCancel overloads stay separate
        // so the caller can tell whether a reason came with the cancel.
        PlatformState.getInstance().pay(activity, params, new Listener.PayListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                listener.onPaySuccess(payInfo);
            }

            @Override
            public void onPayFailed(String desc) {
                listener.onPayFailed(desc);
            }

            @Override
            public void onPayCancel() {
                listener.onPayCancel();
            }

            @Override
            public void onPayCancel(String desc) {
                listener.onPayCancel(desc);
            }
        });
    }

    @Override
    public void TALTEVELQueryProductList(Activity activity, String productIDs, Listener.QueryProductsListener listener) {
        PlatformState.getInstance().queryProductList(activity, productIDs, listener);
    }

    @Override
    public void TALTEVELCheckUnFinishedOrder(Activity activity, ConsumeListener listener) {
        PlatformState.getInstance().checkUnFinishedOrder(activity, listener);
    }
    /**
     * 绑定/切换 账号
     * @param activity
     * @param platform  facebook 或 google
     */
    public void TALTEVELBind(Activity activity,String platform, BindListener listener) {
        // platform is passed through unchanged; the Javadoc names facebook or google as the
        // expected values.
        PlatformState.getInstance().bindAccount(activity,platform,listener);
    }

    /**
     * 邀请函
     * @param title 标题
     * @param msg 描述
     */
    public void TALTEVELInviteFriends(String title, String msg ,InviteListener listener) {
        LKJbdhAccount.inviteFriends(title, msg, new FBInviteFriendListener() {

            @Override
            public void onInviteSuccess() {
                listener.onInviteSuccess();
            }

            @Override
            public void onInviteFailed() {
                listener.onInviteFailed();
            }
        });
    }

    /**
     * 查询好友列表
     */
    public void TALTEVELQueryFriendList(FriendsListener listener) {
        LKJbdhAccount.getFriends(new FBFriendsListener() {
            @Override
            public void onFindFriends(List<FbUser> friends) {
                // The friend list is serialized with Gson, so the caller receives a JSON array
                // string; a null list would arrive as the text "null".
                listener.onFindSuccess(new Gson().toJson(friends));
            }

            @Override
            public void onFindFailed() {
                listener.onFindFailed();
            }
        });
    }
    /**
     * 消耗google订单
     */
    public void TALTEVELConsumeGoogleOrder() {
        // Takes no order details; which order is consumed is decided inside PlatformState.
        PlatformState.getInstance().consumeGoogleOrder();
    }
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation happen once even across threads.
     */
    private static final class PluginInterfaceHolder{
        private static final PluginInterface INSTANCE = new PluginInterface();
    }
}
