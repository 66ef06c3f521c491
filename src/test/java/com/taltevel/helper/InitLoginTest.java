package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.taldatec.abroad.db.DBUtil;
import com.taldatec.abroad.db.UserInfo;
import com.taldatec.abroad.utils.SharedPrefUtil;

import org.json.JSONObject;
import org.junit.Test;

public class InitLoginTest extends ChannelTest {

    @Test
    public void initReportsTheChannel() throws Exception {
        JSONObject result = init();
        assertEquals(1, result.getInt("code"));
        assertTrue(result.getBoolean("hasExitUI"));
        assertFalse(result.getBoolean("hasUserCenter"));
    }

    @Test
    public void guestRegistersOnceThenLogsIntoTheSameAccount() throws Exception {
        init();
        JSONObject first = guestLogin();
        assertEquals(1, first.getInt("code"));
        assertEquals("visitor", first.getString("userType"));
        JSONObject second = guestLogin();
        assertEquals(1, second.getInt("code"));
        assertEquals(first.getString("userId"), second.getString("userId"));
    }

    @Test
    public void facebookLoginFollowsTheLoginScreensAnswer() throws Exception {
        init();
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(2, await("onLoginFinish").getInt("code"));

        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(OK, facebookUser("100200", "fb-token-login"));
        JSONObject result = await("onLoginFinish");
        assertEquals(1, result.getInt("code"));
        assertEquals("facebook", result.getString("userType"));
        assertTrue(result.getString("userId").startsWith("fb"));
    }

    @Test
    public void autoLoginLogsIntoTheLastSavedAccount() throws Exception {
        init();
        String guest = guestLogin().getString("userId");
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\",\"autoLogin\":1}");
        JSONObject result = await("onLoginFinish");
        assertEquals(1, result.getInt("code"));
        assertEquals(guest, result.getString("userId"));
    }

    @Test
    public void loginThatTheServerRefusesReportsItsReason() throws Exception {
        UserInfo unknown = new UserInfo();
        unknown.setAccount("guest-unknown");
        unknown.setPassword(Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP));
        unknown.setType(1);
        DBUtil.initDataBase(activity);
        DBUtil.getInstance().saveUser(unknown);
        SharedPrefUtil.putBoolean(activity, "isFirstGuest", false);
        init();
        JSONObject result = guestLogin();
        assertEquals(-1, result.getInt("code"));
        assertEquals("账号不存在", result.getString("reason"));
    }

    @Test
    public void userCenterAndBbsOnlyLog() throws Exception {
        init();
        unity.TALTEVELUserCenter("{}");
        unity.TALTEVELEnterBBS("{}");
        settle();
        assertTrue(com.unity3d.player.UnityPlayer.MESSAGES.isEmpty());
    }
}
