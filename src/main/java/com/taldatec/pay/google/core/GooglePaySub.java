package com.taldatec.pay.google.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taldatec.abroad.utils.RSAUtil;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;
import com.taldatec.sdk.pay.google.PayConfig;
import com.taldatec.sdk.pay.google.PayData;
import com.taldatec.sdk.pay.google.listener.LKConsumeListener;
import com.taldatec.sdk.pay.google.listener.LKPayInitListener;
import com.taldatec.sdk.pay.google.listener.LKPayListener;
import com.taldatec.sdk.pay.google.listener.LKQueryProductsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付：预支付 -> Google 支付（携带 payload）-> 服务器发货 -> 消耗 Google 订单。
 * 支付回调监听只保存最近一次 purchase 的调用者。
 */
public class GooglePaySub implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePay";
    private static final GooglePaySub INSTANCE = new GooglePaySub();

    /**
     * Replaced on every init, and null until the first one.
     */
    private BillingClient mBillingClient;
    private PayConfig mPayConfig;
    private LKPayListener mPayListener;

    /**
     * Protected rather than private, so subclasses can exist; getInstance returns the single
     * shared instance.
     */
    protected GooglePaySub() {
    }

    public static GooglePaySub getInstance() {
        return INSTANCE;
    }

    /**
     * 连接 Google Play 结算服务
     */
    public void init(Activity activity, PayConfig payConfig, final LKPayInitListener listener) {
        mPayConfig = payConfig;
        // setListener(this) routes every purchase result, from any flow, to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onSuccess(billingResult.getResponseCode(), "billing connected");
                } else {
                    listener.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged, with no reconnect attempted; isReady then reports false, so later
                // calls fail with -1001 until init runs again.
                Log.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * 支付：预支付成功取得 payMentId 后才拉起 Google 支付
     */
    public void purchase(final Activity activity, final PayData payData, final LKPayListener listener) {
        // Stored before the readiness check, so even a call that fails at once replaces the
        // listener that later purchase updates go to.
        mPayListener = listener;
        if (!isReady()) {
            listener.onFailed(-1001, "google billing not ready");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", payData.getUserName());
        map.put("cpGameId", payData.getGameId());
        map.put("cpId", mPayConfig.getChannelId());
        map.put("roleId", payData.getRoleId());
        // Locale.KOREA only affects how the fields are written; the time is still taken in the
        // device's default time zone.
        map.put("payMentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date()));
        map.put("productId", payData.getProductId());
        map.put("attachCode", payData.getCustomInfo());
        map.put("expandInfo", "");
        map.put("gatewayId", payData.getServerId());
        map.put("chargeMoney", "0");
        map.put("chargeAmount", "0");
        map.put("ver", mPayConfig.getChannelVersion());
        map.put("cpName", mPayConfig.getChannelName());
        // If encryption throws, for example because no key was loaded, sign stays empty and the
        // prepay request is still sent.
        String sign = "";
        try {
            // Signs userName, channel id and game id joined with no separator, so "bob", "7" and
            // "12" give "bob712", encoded in the platform default charset.
            sign = RSAUtil.encryptByPublicKeyForSpilt(
                    (payData.getUserName() + mPayConfig.getChannelId() + payData.getGameId()).getBytes());
        } catch (Exception e) {
            Log.e(TAG, "sign failed: " + e);
        }
        map.put("sign", sign);
        HttpUtils.post(mPayConfig.getPrepayUrl(), map, new HttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                // optString gives an empty string when payMentId is missing, and that is rejected
                // with -1004 before Google Play opens.
                String payMentId = object.optString("payMentId");
                if (TextUtils.isEmpty(payMentId)) {
                    listener.onFailed(-1004, "预支付获取payMentId失败");
                    return;
                }
                try {
                    // payload 的字段在消耗订单时原样读回
                    JSONObject payload = new JSONObject();
                    payload.put("cpGameId", payData.getGameId());
                    payload.put("userName", payData.getUserName());
                    payload.put("gatewayId", payData.getServerId());
                    payload.put("cpId", mPayConfig.getChannelId());
                    payload.put("payMentId", payMentId);
                    launchBillingFlow(activity, payData.getProductId(), payload.toString(), listener);
                } catch (JSONException e) {
                    listener.onFailed(-1002, "json处理异常");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Server and network failures are folded into -1004, and the original code
                // survives only in the message.
                listener.onFailed(-1004, "预支付失败 " + code + " " + msg);
            }
        });
    }

    private void launchBillingFlow(final Activity activity, final String productId, final String payload,
                                   final LKPayListener listener) {
        // Looks up the one product again, because a billing flow needs its SkuDetails.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId)).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null or empty list, from an unknown id or a failed query, is reported as
                // -1006.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    listener.onFailed(-1006, "product not found: " + productId);
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0)).setObfuscatedAccountId(payload).build();
                BillingResult result = mBillingClient.launchBillingFlow(activity, flowParams);
                // An OK launch only means the purchase screen opened; the outcome arrives later
                // through onPurchasesUpdated.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onFailed(result.getResponseCode(), result.getDebugMessage());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Read once, so every callback for this update goes to the listener current when it
        // arrived, even if purchase is called again in the meantime.
        final LKPayListener listener = mPayListener;
        Log.i(TAG, "onPurchasesUpdated " + billingResult + " " + purchases);
        // Updates that arrive before any purchase call are logged and dropped.
        if (listener == null) {
            return;
        }
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each purchase is consumed separately, so an update with several items can call the
            // listener once per item, in whatever order the requests finish.
            for (Purchase purchase : purchases) {
                consume(purchase, new LKConsumeListener() {
                    @Override
                    public void onSuccess(int code, String orderId) {
                        listener.onSuccess(code, orderId);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        listener.onFailed(code, msg);
                    }
                });
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onCancel(code, "pay cancel");
        } else {
            // Also reached when the code is OK but the purchase list is null, which reports a
            // failure carrying the OK code.
            listener.onFailed(code, billingResult.getDebugMessage());
        }
    }

    /**
     * 通知服务器发货，服务器确认后消耗 Google 订单；成功时回调订单号
     */
    private void consume(final Purchase purchase, final LKConsumeListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // A missing key makes getString throw, so an incomplete payload is reported as -1
            // without contacting the server.
            JSONObject payload = new JSONObject(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            // The server's payload parameter gets only payMentId; the other payload fields go as
            // separate parameters.
            map.put("payload", payload.getString("payMentId"));
            map.put("json", purchase.getOriginalJson());
            map.put("sign", purchase.getSignature());
            map.put("cpGameId", payload.getString("cpGameId"));
            map.put("userName", payload.getString("userName"));
            map.put("gatewayId", payload.getString("gatewayId"));
            map.put("cpId", payload.getString("cpId"));
        } catch (JSONException e) {
            listener.onFailed(-1, "payload error " + purchase.getOrderId());
            return;
        }
        // Server delivery comes first: if it fails, the Google order stays unconsumed and
        // refreshPurchasesAsync can send it again later.
        HttpUtils.post(mPayConfig.getConsumeUrl(), map, new HttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.i(TAG, "支付回调成功，消耗google订单 " + purchase.getOrderId());
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Code 1 matches the server's success value, and the Google order id
                            // is returned with it.
                            listener.onSuccess(1, purchase.getOrderId());
                        } else {
                            listener.onFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Passes the server or network code through unchanged.
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 补单：已购买未消耗的订单逐个发货并消耗，全部完成（或没有订单）时回调成功，遇到失败即回调失败
     */
    public void refreshPurchasesAsync(Activity activity, LKConsumeListener listener) {
        if (!isReady()) {
            listener.onFailed(-1001, "google billing not ready");
            return;
        }
        // queryPurchases answers synchronously, so the chain can start at once.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onFailed(result.getResponseCode(), "query purchases failed");
            return;
        }
        consumeAll(result.getPurchasesList().iterator(), listener);
    }

    /**
     * Handles purchases one after another: the next consume starts only from the previous one's
     * success callback. With three orders where the second fails, the first is consumed, the
     * listener gets that failure and the third stays untouched. When the iterator runs out the
     * listener gets code 1 with "no unfinished order", even after orders were consumed.
     */
    private void consumeAll(final Iterator<Purchase> purchases, final LKConsumeListener listener) {
        if (!purchases.hasNext()) {
            listener.onSuccess(1, "no unfinished order");
            return;
        }
        consume(purchases.next(), new LKConsumeListener() {
            @Override
            public void onSuccess(int code, String orderId) {
                consumeAll(purchases, listener);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * 查询商品：json 为商品id的 Json 数组，如 ["id1","id2"]，结果为 {"result":[商品信息]}
     */
    public void querySkuDetailsAsync(String json, final LKQueryProductsListener listener) {
        // Parses ids such as ["gem_100","gem_500"] before checking readiness, so malformed JSON is
        // reported first even without a connection.
        List<String> skuList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                skuList.add(data.getString(i));
            }
        } catch (JSONException e) {
            listener.onQueryFailed("json parse failed");
            return;
        }
        if (!isReady()) {
            listener.onQueryFailed("google billing not ready");
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null list is a failure carrying the client's debug message, while an empty
                // list succeeds with {"result":[]}.
                if (skuDetailsList == null) {
                    listener.onQueryFailed(billingResult.getDebugMessage());
                    return;
                }
                try {
                    JSONArray result = new JSONArray();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        JSONObject obj = new JSONObject();
                        obj.put("productId", skuDetails.getSku());
                        obj.put("title", skuDetails.getTitle());
                        obj.put("description", skuDetails.getDescription());
                        obj.put("price", skuDetails.getPrice());
                        // Micros are millionths of the currency unit, so a price of $0.99 reads
                        // 990000.
                        obj.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                        obj.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                        obj.put("type", skuDetails.getType());
                        result.put(obj);
                    }
                    listener.onQuerySuccess(new JSONObject().put("result", result).toString());
                } catch (JSONException e) {
                    listener.onQueryFailed("json parse failed");
                }
            }
        });
    }
}
