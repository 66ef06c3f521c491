/*
 * Robolectric tests of the leave and launch paths: the exit confirmation reached from the Unity
 * bridge and from the back key, Facebook logout, the launcher's splash-then-permission sequence,
 * relaunch routing, and the game activity's lifecycle calls to the plugin. The tests drive real
 * activities and advance the main looper by hand, so queued work runs only when they idle it.
 * Results are read either through await on a callback name or directly from UnityPlayer.MESSAGES.
 * The assertions show that each entry there holds the target object at index 0, the method at
 * index 1 and the JSON payload at index 2.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.facebook.listener.FBFriendListener;
import com.taldatec.abroad.facebook.utils.FBClient;
import com.taltevel.helper.utils.SplashView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

public class ExitLauncherTest extends ChannelTest {

    /**
     * Idles the main looper before reading, so that a dialog opened by queued work exists by the
     * time getLatestAlertDialog returns the most recent one.
     */
    private static AlertDialog leaveDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so that the button's listener, and anything it queues such as the
     * message to the game, has run before the assertions.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitAsksFirstAndReportsOnlyAConfirm() throws Exception {
        unity.TALTEVELExit(GAME);
        AlertDialog dialog = leaveDialog();
        assertEquals(activity.getString(R.string.lksea_confirm_exit), shadowOf(dialog).getMessage().toString());
        // The first round cancels: the negative button must close the dialog and send nothing to
        // the game.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(UnityPlayer.MESSAGES.isEmpty());

        // The second round confirms, and only this round reports code 1 on onExitFinish.
        unity.TALTEVELExit(GAME);
        click(leaveDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, await("onExitFinish").getInt("code"));
    }

    @Test
    public void backKeyOpensTheExitDialogForTheInitGameObject() throws Exception {
        // init() gives the plugin GAME as its target, because the back key passes no object name
        // but the confirm is still sent to GAME.
        init();
        // A return value of true means the back key is consumed rather than left to close the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(leaveDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("{\"code\":1}", UnityPlayer.MESSAGES.get(0)[2]);
        assertEquals(GAME, UnityPlayer.MESSAGES.get(0)[0]);

        // NativeActivity cannot be created here, but its back key runs the same code.
        OKUnityPlayerActivity player = Robolectric.buildActivity(OKUnityPlayerActivity.class).get();
        // This activity is only built, never set up, so its onCreate has not run, and the back-key
        // path must work without it.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(leaveDialog(), DialogInterface.BUTTON_POSITIVE);
        // A second message on onExitFinish shows that this activity's back key takes the same
        // path.
        assertEquals(2, UnityPlayer.MESSAGES.size());
        assertEquals("onExitFinish", UnityPlayer.MESSAGES.get(1)[1]);
    }

    @Test
    public void logoutReleasesTheFacebookSession() throws Exception {
        init();
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(OK, facebookUser("300400", "fb-token-logout"));
        await("onLoginFinish");
        // A session exists after login, so the null after logout shows that logout cleared it, not
        // that it was never set.
        assertTrue(AccessToken.getCurrentAccessToken() != null);
        unity.TALTEVELLogout(GAME, "");
        assertEquals(1, await("onLogoutFinish").getInt("code"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void launcherShowsTheSplashThenStartsTheGameOnceAllowed() {
        OKGameLauncherActivity launcher = Robolectric.buildActivity(OKGameLauncherActivity.class).setup().get();
        // setup() runs the activity through create and resume, so the splash is already the first
        // child of the content view and has an image.
        SplashView splash = (SplashView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(splash.getDrawable() != null);
        // At 1.5 s no permission has been asked for yet, and after another 0.5 s (2 s in total)
        // the notification permission is requested, so the splash delay ends between those two
        // points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        // Granting the permission makes the launcher start OKUnityPlayerNativeActivity and finish
        // itself.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(OKUnityPlayerNativeActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // A second launcher, denied this time, opens the app's details settings screen instead of
        // the game.
        OKGameLauncherActivity denied = Robolectric.buildActivity(OKGameLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        request = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(denied).getNextStartedActivity().getAction());
    }

    @Test
    public void relaunchGoesStraightToTheGameMainActivity() {
        Intent relaunch = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("from", "notification");
        OKGameLauncherActivity launcher = Robolectric.buildActivity(OKGameLauncherActivity.class, relaunch).setup().get();
        // The started intent is read with no looper idling, so for this relaunch intent the
        // launcher starts the game during setup itself, skipping the splash and permission steps.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(activity.getString(R.string.GameMainActivity), started.getComponent().getClassName());
        // assertEquals on getFlags requires that exactly REORDER_TO_FRONT is set, so neither of
        // the relaunch intent's own flags is carried over.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void gameActivitiesHandEachLifecycleCallToThePlugin() throws Exception {
        ActivityController<OKUnityActivity> controller = Robolectric.buildActivity(OKUnityActivity.class).setup();
        controller.pause();
        // The game activity of startGame() resumed first, then this one resumed and paused.
        assertEquals(Arrays.asList("activateApp", "activateApp", "deactivateApp"), AppEventsLogger.LOGGED);

        OKUnityActivity plain = controller.get();
        // Initialising FBClient on this activity makes the friend query start its login screen
        // from it, which is where getNextStartedActivityForResult finds that screen.
        FBClient.getInstance().init(plain);
        final String[][] friends = new String[1][];
        LKJbdhAccount.getFriends(new FBFriendListener() {
            public void onFindFriends(String[] found) { friends[0] = found; }
            public void onFindFailed() { friends[0] = new String[0]; }
        });
        Intent login = shadowOf(plain).getNextStartedActivityForResult().intent;
        // Answering that login with a signed-in user lets the query go on, and after idling the
        // listener holds the single friend f1.
        shadowOf(plain).receiveResult(login, OK, facebookUser("500600", "fb-token-friends"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[f1]", Arrays.toString(friends[0]));
    }
}
