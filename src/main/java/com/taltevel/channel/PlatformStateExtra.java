/*
 * Provides channel extras through one eagerly created instance: delayed local notifications, an
 * alert dialog built from a string resource, Google Play Games achievements, and Facebook app
 * events. The push methods share serviceEnabled and pushToken. enableService(false) removes every
 * pending notification post tagged with pushToken, and later setNormalClientPushEvent calls return
 * early. enableService(true) only allows new posts and does not restore removed ones. The
 * achievement and dialog calls work on the Activity passed in.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;
import com.taldatec.abroad.utils.RTools;
import com.taldatec.pay.google.HintDialog;
import com.taltevel.helper.OKApplication;
import com.taltevel.helper.utils.Logger;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 渠道扩展功能：本地推送、弹框、Google 成就、Facebook 事件
 */
public class PlatformStateExtra {
    /**
     * The instance is created when the class loads, and getInstance always returns this same
     * object.
     */
    private static final PlatformStateExtra _instance = new PlatformStateExtra();
    private static final String PUSH_CHANNEL = "lk_push";
    /**
     * This request code is passed to startActivityForResult, so the host's onActivityResult can
     * recognize the achievements screen by it.
     */
    private static final int RC_ACHIEVEMENTS = 9003;
    /**
     * 待发送推送的标记，关闭服务时一并取消
     */
    private final Object pushToken = new Object();
    /**
     * The Handler is bound to the main looper, so the notification Runnable runs on the UI thread
     * whichever thread schedules it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The flag starts as true, so pushes are scheduled until enableService(false) is called.
     */
    private boolean serviceEnabled = true;

    public static PlatformStateExtra getInstance() {
        return _instance;
    }

    /**
     * 开启或关闭本地推送；关闭时取消尚未发送的推送
     */
    public void enableService(Context context, boolean enabled) {
        serviceEnabled = enabled;
        if (!enabled) {
            // Passing the token removes only the callbacks posted with pushToken, which are the
            // pending notifications, and leaves other work on the main looper alone.
            handler.removeCallbacksAndMessages(pushToken);
        }
    }

    /**
     * time 秒后发送通知 id，cycle 为 true 时通知常驻
     */
    public void setNormalClientPushEvent(Activity activity, int time, final String pushContent, final int id, final boolean cycle) {
        if (!serviceEnabled) {
            Logger.i("push service disabled, event " + id + " dropped");
            return;
        }
        // The delayed Runnable keeps only the application context, not the Activity, so it can
        // still run after that Activity is gone.
        final Context context = activity.getApplicationContext();
        // The trigger time is an uptime instant; time*1000L is computed as a long. For example,
        // time=60 posts at the current uptime plus 60000 ms. Because uptime does not count deep
        // sleep, the real delay can be longer, and a time of 0 or less runs at the next loop.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android 8.0 起通知须属于一个渠道
                    // Creating the channel again on every post is allowed; the system keeps a
                    // single channel per id.
                    manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL, PUSH_CHANNEL,
                            NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context, PUSH_CHANNEL);
                }
                // With cycle true the notification is ongoing and not auto-cancelled, so the user
                // can't swipe it away. With cycle false, tapping it clears it.
                Notification notification = builder
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentText(pushContent)
                        .setOngoing(cycle)
                        .setAutoCancel(!cycle)
                        .build();
                // A later notify with the same id replaces the notification already shown with
                // that id.
                manager.notify(id, notification);
            }
        }, pushToken, SystemClock.uptimeMillis() + time * 1000L);
    }

    /**
     * 弹出 key 对应的 string 资源
     */
    public void showPopUp(Activity activity, String name) {
        // RTools.getString turns the resource name into a string id for getString. The dialog is
        // given an empty title.
        HintDialog.getInstance().ShowAlertDialog(activity, "", activity.getString(RTools.getString(activity, name)));
    }

    /**
     * 解锁 Google 成就
     */
    public void googleAchievement(Activity activity, String achievementId) {
        // The unlock result is not observed, so success or failure is not reported back.
        PlayGames.getAchievementsClient(activity).unlock(achievementId);
    }

    /**
     * 打开 Google 成就页
     */
    public void showAchievements(final Activity activity) {
        // The intent arrives asynchronously. No failure listener is attached, so if the request
        // fails, nothing opens and nothing is reported.
        PlayGames.getAchievementsClient(activity).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                activity.startActivityForResult(intent, RC_ACHIEVEMENTS);
            }
        });
    }

    /**
     * 以 Facebook 事件记录，jsonValues 的键值作为事件参数
     */
    public void trackEventCustom(String eventName, String jsonValues) {
        Bundle params = new Bundle();
        try {
            // If jsonValues is not valid JSON, the constructor throws, the exception is logged,
            // and the event is still logged below with an empty Bundle. For example, "abc" gives
            // an event with no parameters.
            JSONObject json = new JSONObject(jsonValues);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text. For example, {"lvl":5} stores "5", and a
                // nested object is stored as its JSON text.
                params.putString(key, json.optString(key));
            }
        } catch (Exception e) {
            Logger.e("trackEventCustom eventValues is not json: " + jsonValues);
        }
        // The logger uses the static context from OKApplication, so OKApplication.onCreate must
        // have run before this call.
        AppEventsLogger.newLogger(OKApplication.getContext()).logEvent(eventName, params);
    }
}
