/*
 * Robolectric tests of init and login through the Unity bridge. They cover the channel flags that
 * init reports, guest registration and re-login, Facebook login and its cancel, auto login, server
 * refusals, an unreachable server, and the user-center and forum calls. Results are read through
 * init(), guestLogin() and await on a callback name. An empty UnityPlayer.MESSAGES after settle()
 * shows that nothing further was sent to the game.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldatec.abroad.AccessUserInfo;
import com.taldatec.abroad.LKJbdhAccount;
import com.taldatec.abroad.interf.LKLoginListener;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class InitLoginTest extends ChannelTest {

    @Test
    public void initReportsTheChannel() throws Exception {
        JSONObject result = init();
        assertEquals(1, result.getInt("code"));
        // The channel reports that it has its own exit dialog but no user center and no forum.
        assertTrue(result.getBoolean("hasExitUI"));
        assertFalse(result.getBoolean("hasUserCenter"));
        assertFalse(result.getBoolean("hasBBS"));

        ((OKApplication) activity.getApplication()).getInitParams().setChannelId("");
        assertEquals(-1, init().getInt("code"));
        settle();
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
    }

    @Test
    public void guestRegistersOnceThenLogsIntoTheSameAccount() throws Exception {
        init();
        JSONObject first = guestLogin();
        assertEquals(1, first.getInt("code"));
        assertEquals("visitor", first.getString("userType"));
        JSONObject second = guestLogin();
        assertEquals(1, second.getInt("code"));
        // The second guest login returns the first userId, so the guest is registered only once.
        assertEquals(first.getString("userId"), second.getString("userId"));
    }

    @Test
    public void facebookLoginFollowsTheLoginScreensAnswer() throws Exception {
        init();
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled login screen reports code 2, which is distinct from the -1 used for
        // failures.
        assertEquals(2, await("onLoginFinish").getInt("code"));

        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(OK, facebookUser("100200", "fb-token-login"));
        JSONObject result = await("onLoginFinish");
        assertEquals(1, result.getInt("code"));
        assertEquals("facebook", result.getString("userType"));
        // A Facebook user's userId starts with fb.
        assertTrue(result.getString("userId").startsWith("fb"));

        final AccessUserInfo[] again = new AccessUserInfo[1];
        // This direct call answers no screen, yet it still yields fbId 100200 from the earlier
        // login. settle() is repeated up to 20 times because the answer can take several rounds of
        // work.
        LKJbdhAccount.facebookLogin(activity, false, new LKLoginListener() {
            public void onLoginSuccess(AccessUserInfo info) { again[0] = info; }
            public void onLoginFailed(int code, String msg) { }
            public void onLoginCanceled() { }
        });
        for (int i = 0; i < 20 && again[0] == null; i++) {
            settle();
        }
        assertEquals("100200", again[0].getFbId());
    }

    @Test
    public void autoLoginLogsIntoTheLastSavedAccount() throws Exception {
        init();
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\",\"autoLogin\":1}");
        // With no saved account, auto login fails with -1; after a guest login, the same call logs
        // back into that guest.
        assertEquals(-1, await("onLoginFinish").getInt("code"));
        String guest = guestLogin().getString("userId");
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\",\"autoLogin\":1}");
        JSONObject result = await("onLoginFinish");
        assertEquals(1, result.getInt("code"));
        assertEquals(guest, result.getString("userId"));
    }

    @Test
    public void loginThatTheServerRefusesReportsItsReason() throws Exception {
        savedGuestUnknownToServer("guest-unknown");
        init();
        JSONObject result = guestLogin();
        assertEquals(-1, result.getInt("code"));
        // The server's refusal reaches the game with code -1 and a reason that reads "account does
        // not exist".
        assertEquals("账号不存在", result.getString("reason"));
    }

    @Test
    public void serverThatCannotBeReachedIsAFailureWithCodeMinusOne() throws Exception {
        final String[] failure = new String[1];
        // Port 1 on the loopback address is expected to refuse the connection, and the test
        // requires HttpUtils to report this through onFailure with code -1. The loop settles until
        // either callback has run.
        HttpUtils.post("http://127.0.0.1:1/overseaPassport/login.do", new HashMap<String, String>(), new HttpListener() {
            public void onSuccess(JSONObject json) { failure[0] = "success"; }
            public void onFailure(int code, String msg) { failure[0] = String.valueOf(code); }
        });
        while (failure[0] == null) {
            settle();
        }
        assertEquals("-1", failure[0]);
    }

    @Test
    public void userCenterAndBbsOnlyLog() throws Exception {
        init();
        unity.TALTEVELUserCenter("{}");
        unity.TALTEVELEnterBBS("{}");
        settle();
        // Neither call sends anything to the game.
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
    }
}
