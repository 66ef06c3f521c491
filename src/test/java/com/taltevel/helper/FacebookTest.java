/*
 * Robolectric tests of Facebook features reached through the Unity bridge: sharing a link or a
 * picture, inviting friends, querying friends, and binding a guest account to Facebook. Most
 * bridge calls open a screen whose result the test supplies with answer(resultCode, intent). The
 * test then reads the JSON the game receives through await under the callback name, where code 1
 * means success and -1 failure. Binding is checked in three cases: a guest the server knows, a
 * guest it does not know, and a Facebook user that already has an account of its own.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taldatec.abroad.db.DBUtil;
import com.taldatec.abroad.utils.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FacebookTest extends ChannelTest {

    /**
     * Logs in through the bridge, answers the login screen with a Facebook user having this id and
     * token, and returns the onLoginFinish result.
     */
    private JSONObject facebookLogin(String id, String token) throws Exception {
        unity.TALTEVELLogin(GAME, "{\"loginType\":\"FACEBOOK\"}");
        answer(OK, facebookUser(id, token));
        return await("onLoginFinish");
    }

    @Test
    public void shareLinkOrPictureReportsTheDialogsAnswer() throws Exception {
        init();
        // shareType 1 shares a link with a title, a description and two URLs; shareType 2 below
        // shares a local image file.
        String link = "{\"shareType\":\"1\",\"title\":\"t\",\"description\":\"d\",\"contentUrl\":\"http://game/x\",\"imageUrl\":\"http://game/x.png\"}";
        unity.TALTEVELFacebookShare(GAME, link);
        // A result carrying a post_id gives code 1, and RESULT_FIRST_USER with no data gives -1.
        answer(OK, new Intent().putExtra("post_id", "post-1"));
        assertEquals(1, await("onShareFinish").getInt("code"));
        unity.TALTEVELFacebookShare(GAME, link);
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals(-1, await("onShareFinish").getInt("code"));

        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 PNG written to the app's files folder is enough for the picture share to
            // read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        unity.TALTEVELFacebookShare(GAME, new JSONObject().put("shareType", "2").put("imagePath", image.getPath()).toString());
        answer(OK, new Intent().putExtra("post_id", "post-2"));
        assertEquals(1, await("onShareFinish").getInt("code"));
    }

    @Test
    public void inviteAnsweredOrCancelledReachesTheGame() throws Exception {
        init();
        unity.TALTEVELInviteFriends(GAME, "Come and play", "http://game/invite");
        // An answer with a request_id and a recipients list reports code 1, and a cancelled dialog
        // reports -1.
        answer(OK, new Intent().putExtra("request_id", "req-1")
                .putStringArrayListExtra("recipients", new ArrayList<>(Arrays.asList("f1", "f2"))));
        assertEquals(1, await("onInviteFriendsFinish").getInt("code"));
        unity.TALTEVELInviteFriends(GAME, "Come and play", "http://game/invite");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(-1, await("onInviteFriendsFinish").getInt("code"));
    }

    @Test
    public void friendsOfTheSignedInUserReachTheInitGameObject() throws Exception {
        init();
        facebookLogin("700800", "fb-token-friends");
        // The call names no target object, yet the result arrives under onQueryFriendsFinish after
        // init(); each friend in it carries a name and a pic.
        unity.TALTEVELQueryFriends("{}");
        JSONObject result = await("onQueryFriendsFinish");
        assertEquals(1, result.getInt("code"));
        JSONArray friends = result.getJSONArray("friends");
        assertEquals("Friend One", friends.getJSONObject(0).getString("name"));
        assertEquals("http://p/f1.png", friends.getJSONObject(0).getString("pic"));
    }

    @Test
    public void guestBindsFacebookAndKeepsItsAccount() throws Exception {
        init();
        String guest = guestLogin().getString("userId");
        unity.TALTEVELBindAccount(GAME, "{\"bindType\":\"facebook\"}");
        answer(OK, facebookUser("900100", "fb-token-bind"));
        JSONObject result = await("onBindAccountFinish");
        assertEquals(1, result.getInt("code"));
        // The bind keeps the guest's userId.
        assertEquals(guest, result.getString("userId"));
        // settle() lets the local updates finish: afterwards no tourist user is stored and
        // isFirstGuest is true.
        settle();
        assertNull(DBUtil.getInstance().queryTouristUser());
        assertTrue(SharedPrefUtil.getBoolean(activity, "isFirstGuest", false));
    }

    @Test
    public void bindOfAGuestThatTheServerDoesNotKnowFails() throws Exception {
        init();
        unity.TALTEVELBindAccount(GAME, "{\"bindType\":\"facebook\"}");
        // Without a guest login there is nothing to bind, so -1 comes back with no Facebook screen
        // answered.
        assertEquals(-1, await("onBindAccountFinish").getInt("code"));

        // For a saved guest the server does not know, the bind is refused after the Facebook
        // answer, with a reason that reads "the account to be linked does not exist".
        savedGuestUnknownToServer("guest-gone");
        init();
        unity.TALTEVELBindAccount(GAME, "{\"bindType\":\"facebook\"}");
        answer(OK, facebookUser("900200", "fb-token-gone"));
        JSONObject result = await("onBindAccountFinish");
        assertEquals(-1, result.getInt("code"));
        assertEquals("要关联的账号不存在", result.getString("reason"));
    }

    @Test
    public void bindOfAFacebookThatHasItsOwnAccountSwitchesToIt() throws Exception {
        init();
        String facebookAccount = facebookLogin("900300", "fb-token-owned").getString("userId");
        unity.TALTEVELLogout(GAME, "");
        await("onLogoutFinish");
        guestLogin();
        // No login screen is answered here. The guest ends on the userId the Facebook user
        // received earlier, not on its own.
        unity.TALTEVELBindAccount(GAME, "{\"bindType\":\"facebook\"}");
        JSONObject result = await("onBindAccountFinish");
        assertEquals(1, result.getInt("code"));
        assertEquals(facebookAccount, result.getString("userId"));
    }
}
