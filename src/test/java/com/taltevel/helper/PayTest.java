/*
 * Robolectric tests of Google Play purchases through the plugin. They cover role data merged
 * before paying, the prepay request, the purchase itself, delivery to the charge server,
 * consumption, recovery of purchases left owned, and the product list. PlayStore holds the store's
 * products and owned purchases, and a purchase goes through only after setPaying(true); otherwise
 * the store answers as cancelled. server.lastRequest returns the form of the last request sent to
 * a path, which lets the tests check what the plugin sent. Most tests call loggedIn() first, so
 * that a logged-in guest has entered the game before paying.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.utils.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends ChannelTest {
    /**
     * The prepay path is requested before each Google purchase, and the tests read its form back
     * from server.lastRequest.
     */
    private static final String PREPAY = "/lk-oversea-charge/preChargeGoogle/google";

    private String loggedIn() throws Exception {
        // Registers gem_100 at $0.99 (990000 micros), so that launching its purchase is accepted
        // rather than rejected as an unknown product.
        PlayStore.addProduct("gem_100", "100 gems", "A pile of gems", "$0.99", 990000, "USD");
        init();
        String userId = guestLogin().getString("userId");
        // Entering the game sets the user, server s1, role r1 and level 3, which later role calls
        // merge into.
        unity.TALTEVELEnterGame("{\"userId\":\"" + userId + "\",\"channelUserId\":\"" + userId
                + "\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleLevel\":\"3\"}");
        return userId;
    }

    private JSONObject pay() throws Exception {
        // Pays for gem_100 through the bridge and returns the JSON sent to the game on
        // onPayFinish.
        unity.TALTEVELPay(GAME, "0.99", "attach-1", "100 gems", "gem_100", "{}");
        return await("onPayFinish");
    }

    @Test
    public void roleCallsMergeIntoTheUserThatPays() throws Exception {
        String userId = loggedIn();
        unity.TALTEVELCreateRole("{\"serverId\":\"s2\",\"serverName\":\"Two\",\"roleId\":\"r2\",\"roleName\":\"Hero\",\"createRoleTime\":\"1700000000\"}");
        // The empty roleId and level 0 leave r2 and level 3 unchanged; only vipLevel 2 is taken
        // from this call.
        unity.TALTEVELUpdateLevel("{\"roleId\":\"\",\"roleLevel\":\"0\",\"vipLevel\":\"2\"}");
        assertEquals(userId, User.channelUserId);
        assertEquals("Two", User.serverName);
        assertEquals("r2", User.roleId);
        assertEquals(3, User.roleLevel);
        assertEquals(2, User.roleVip);
        assertEquals(1700000000L, User.createRoleTime);
        pay();
        // The prepay form carries the channel userId as userName, the latest server s2 as
        // gatewayId, the latest role, and the attach code passed to pay.
        Map<String, String> prepay = server.lastRequest(PREPAY);
        assertEquals(userId, prepay.get("userName"));
        assertEquals("s2", prepay.get("gatewayId"));
        assertEquals("r2", prepay.get("roleId"));
        assertEquals("attach-1", prepay.get("attachCode"));
    }

    @Test
    public void payIsCancelledByAnUnpaidStoreAndDeliveredByAPayingOne() throws Exception {
        loggedIn();
        // The store is not paying yet, so it answers as cancelled, and the game gets code 2 with
        // the reason "pay cancel".
        JSONObject cancelled = pay();
        assertEquals(2, cancelled.getInt("code"));
        assertEquals("pay cancel", cancelled.getString("reason"));
        // A fresh UnityPluginInterface with an empty extra string reaches the same cancel with
        // code 2.
        new UnityPluginInterface().TALTEVELPay(GAME, "0.99", "attach-1", "100 gems", "gem_100", "");
        assertEquals(2, await("onPayFinish").getInt("code"));

        PlayStore.setPaying(true);
        JSONObject paid = pay();
        assertEquals(1, paid.getInt("code"));
        assertEquals("0.99", paid.getString("amount"));
        assertEquals("gem_100", paid.getString("productId"));
        // The orderId in the json field sent to the charge server must equal the one given to the
        // game. The empty owned list shows that the purchase was consumed after delivery.
        String charged = server.lastRequest("/lk-oversea-charge/googleChargeV3/goldCoin/google").get("json");
        assertEquals(new JSONObject(charged).getString("orderId"), paid.getString("orderId"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void payThatThePayServerRefusesFails() throws Exception {
        // Products exist but no one has logged in, so the prepay is refused with a reason
        // mentioning unknown userName, and nothing ends up owned.
        PlayStore.addProduct("gem_100", "100 gems", "A pile of gems", "$0.99", 990000, "USD");
        init();
        PlayStore.setPaying(true);
        JSONObject result = pay();
        assertEquals(-1, result.getInt("code"));
        assertTrue(result.getString("reason"), result.getString("reason").contains("unknown userName"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    /** The prepay of an earlier run, as the pay server answered it. */
    private String prepaidEarlier() throws Exception {
        // Posts to the prepay path with the logged-in user's name and returns the payMentId from
        // the answer, or an empty string on failure. settle() repeats until one of the callbacks
        // has run.
        final String[] payMentId = new String[1];
        Map<String, String> form = new HashMap<>();
        form.put("userName", User.channelUserId);
        form.put("productId", "gem_100");
        HttpUtils.post("http://127.0.0.1:18731" + PREPAY, form, new HttpListener() {
            public void onSuccess(JSONObject json) { payMentId[0] = json.optString("payMentId"); }
            public void onFailure(int code, String msg) { payMentId[0] = ""; }
        });
        while (payMentId[0] == null) {
            settle();
        }
        return payMentId[0];
    }

    /** An order paid on Google in an earlier run, whose delivery never happened. */
    private void ownedFromBefore(String payMentId) throws Exception {
        // Adds an owned gem_100 whose payload carries this payMentId, which decides whether the
        // charge server accepts its delivery.
        PlayStore.own("gem_100", new JSONObject().put("cpGameId", "1001").put("userName", User.channelUserId)
                .put("gatewayId", "s1").put("cpId", "201").put("payMentId", payMentId).toString());
    }

    @Test
    public void checkOrderDeliversOwnedPurchasesOrReportsTheRefusal() throws Exception {
        loggedIn();
        ownedFromBefore(prepaidEarlier());
        // With a payMentId the server issued, check order delivers and consumes the purchase. With
        // P-unknown it reports -1 and the purchase stays owned, so a refused delivery is not
        // consumed.
        unity.TALTEVELCheckOrder(GAME);
        assertEquals(1, await("onCheckOrderFinish").getInt("code"));
        assertTrue(PlayStore.owned().isEmpty());

        ownedFromBefore("P-unknown");
        unity.TALTEVELCheckOrder(GAME);
        assertEquals(-1, await("onCheckOrderFinish").getInt("code"));
        assertEquals(1, PlayStore.owned().size());
    }

    @Test
    public void productListReachesTheGame() throws Exception {
        loggedIn();
        // Only known ids come back, so no_such is dropped and one product with price_amount_micros
        // 990000 remains. A JSON object instead of an array gives -1.
        unity.TALTEVELQueryProductList(GAME, "[\"gem_100\",\"no_such\"]");
        JSONObject result = await("onQueryProductFinish");
        assertEquals(1, result.getInt("code"));
        JSONArray products = result.getJSONArray("result");
        assertEquals(1, products.length());
        assertEquals(990000, products.getJSONObject(0).getLong("price_amount_micros"));

        unity.TALTEVELQueryProductList(GAME, "{\"data\":[\"gem_100\"]}");
        assertEquals(-1, await("onQueryProductFinish").getInt("code"));
    }

    @Test
    public void pluginPayAndConsumeGoogleOrderAreJoined() throws Exception {
        loggedIn();
        PlayStore.setPaying(true);
        final List<String> outcomes = new ArrayList<>();
        // The plugin's own pay reports through a listener instead of the bridge, and exactly one
        // success for gem_100 must be recorded.
        PluginInterface.getInstance().TALTEVELPay(activity,
                new PayParams("0.99", "", "100 gems", "gem_100", "", "1"), new GooglePayListener() {
                    public void onPaySuccess(PayInfo payInfo) { outcomes.add("paid " + payInfo.getProductId()); }
                    public void onPayFailed(String description) { outcomes.add("failed"); }
                    public void onPayFailed(int code, String description) { outcomes.add("failed"); }
                    public void onPayCancel() { outcomes.add("cancel"); }
                    public void onPayCancel(String description) { outcomes.add("cancel"); }
                });
        settle();
        assertEquals("[paid gem_100]", outcomes.toString());

        ownedFromBefore(prepaidEarlier());
        // After settle(), consuming Google orders leaves the earlier owned purchase delivered and
        // gone from the store.
        PluginInterface.getInstance().TALTEVELConsumeGoogleOrder();
        settle();
        assertTrue(PlayStore.owned().isEmpty());
    }
}
