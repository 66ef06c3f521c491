package com.taltevel.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.PlayStore;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.db.DBUtil;
import com.taldatec.abroad.db.UserInfo;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taldatec.abroad.utils.SharedPrefUtil;
import com.taltevel.helper.utils.User;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubs.server.GameServer;

/**
 * Runs the game as Unity does: the game activity built from the manifest, UnityPluginInterface
 * created on it, against the game-server stand-in on the port that lk_abroad.cfg names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTest {
    /**
     * Every test passes this object name. await matches messages by method only.
     */
    protected static final String GAME = "GameRoot";
    protected static GameServer server;

    protected OKUnityPlayerNativeActivity activity;
    protected UnityPluginInterface unity;

    @Before
    public void startGame() throws Exception {
        // Started once and shared by all tests in this JVM. The port must be the one lk_abroad.cfg
        // names.
        if (server == null) {
            server = GameServer.start(18731);
        }
        // The channel keeps its state in statics, as one app process does; each test is a fresh process.
        for (String name : new String[]{"mHelper", "mContext"}) {
            // Both fields are private, so they are cleared by reflection on the singleton.
            Field field = DBUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(DBUtil.getInstance(), null);
        }
        for (Field field : User.class.getFields()) {
            // Resets each field to User's own defaults: "" for strings, 0 for ints, 0L for
            // createRoleTime. Without the Object casts the ternary would widen the 0 to long, and
            // setting an int field from a Long fails.
            field.set(null, field.getType() == String.class ? "" : field.getType() == int.class ? (Object) 0 : (Object) 0L);
        }
        LKJbdhAccount.mUserInfo = null;
        FBClient.accessToken = null;
        AccessToken.setCurrentAccessToken(null);
        UnityPlayer.MESSAGES.clear();
        AppEventsLogger.LOGGED.clear();
        PlayStore.reset();
        // The activity is built only after every reset, so its startup sees empty state.
        activity = Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup().get();
        unity = new UnityPluginInterface();
    }

    /** Runs the main looper until the game has received method, and returns that message. */
    protected static JSONObject await(String method) throws Exception {
        // Gives up after 10 seconds of wall-clock time, checking every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.MESSAGES) {
                // message[1] is the method name and message[2] is its JSON body.
                if (message[1].equals(method)) {
                    // Removing the message makes a later await for the same method wait for a new
                    // one. Returning at once avoids going on iterating the list after removing
                    // from it.
                    UnityPlayer.MESSAGES.remove(message);
                    return new JSONObject(message[2]);
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + method + " in " + UnityPlayer.MESSAGES.size() + " messages");
    }

    /** Runs the main looper for a while, so that whatever is under way arrives. */
    protected static void settle() throws Exception {
        // Twenty-five rounds of 20 ms, about half a second plus the time spent idling.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected JSONObject init() throws Exception {
        unity.TALTEVELInit(GAME, "{}");
        return await("onInitFinish");
    }

    protected JSONObject guestLogin() throws Exception {
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"VISITOR\"}");
        return await("onLoginFinish");
    }

    /** Answers the Facebook screen that the channel started last, as the user would. */
    protected void answer(int resultCode, Intent data) {
        // This takes the started screen off the queue, so each answer pairs with one started
        // screen.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Fails unless the last activity started for a result is the Facebook screen, judged by
        // its action prefix.
        assertTrue(started.getAction(), started.getAction().startsWith("com.facebook.stand_in."));
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    /** A guest account saved on this device that the passport server does not know. */
    protected void savedGuestUnknownToServer(String account) {
        UserInfo guest = new UserInfo();
        guest.setAccount(account);
        guest.setPassword(Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP));
        guest.setType(1);
        DBUtil.initDataBase(activity);
        DBUtil.getInstance().saveUser(guest);
        SharedPrefUtil.putBoolean(activity, "isFirstGuest", false);
    }

    protected static Intent facebookUser(String id, String token) {
        // Extras shaped like a Facebook login result with one friend, to pass to answer.
        return new Intent().putExtra("user_id", id).putExtra("access_token", token).putExtra("name", "User " + id)
                .putExtra("friends", "[{\"id\":\"f1\",\"name\":\"Friend One\",\"picture\":\"http://p/f1.png\"}]");
    }

    protected static final int OK = Activity.RESULT_OK;
}
