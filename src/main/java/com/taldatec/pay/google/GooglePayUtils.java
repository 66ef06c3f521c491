/*
 * Drives in-app purchases through Google Play using the IabHelper wrapper, with server calls
 * before and after each purchase. initGooglePlay must run first: it stores the activity, loads
 * GooglePayConfig, binds the billing service and starts helper setup, whose success triggers an
 * inventory query. pay posts a prepayment request and launches the purchase flow with a JSON
 * developer payload that carries the returned payMentId. The purchase listener hands a successful
 * purchase to payConsume, which reports it to the server and consumes it with Google only after
 * the server answers success. The singleton keeps one pay listener and one consume listener, each
 * replaced by the latest call that sets it, while queryProductList works on its own through a
 * separate BillingClient.
 */
package com.taldatec.pay.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;
import com.taldatec.http.HttpListener;
import com.taldatec.http.HttpUtils;
import com.taldatec.pay.google.core.IabHelper;
import com.taldatec.pay.google.core.IabResult;
import com.taldatec.pay.google.core.Inventory;
import com.taldatec.pay.google.core.Purchase;
import com.taldatec.pay.google.interf.LKConsumeListener;
import com.taldatec.pay.google.interf.LKPayListener;
import com.taldatec.pay.google.interf.LKQueryProductsListener;
import com.taldatec.pay.google.utils.GooglePayLogger;
import com.taldatec.pay.google.utils.RSAEncrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance obtained through getInstance; the private constructor keeps callers from
 * creating others.
 */
public class GooglePayUtils {
    /**
     * Request code passed to launchPurchaseFlow; onActivityResult forwards a result to the helper
     * only when it carries this same value.
     */
    public static final int REQUEST_CODE = 100088;
    private Activity mActivity;
    /**
     * 支付回调监听
     */
    private LKPayListener mPayListener;
    /**
     * 消耗订单回调监听
     */
    private LKConsumeListener mLKConsumeListener;


    /**
     * Created by initGooglePlay and set to null by dispose; most methods check it and its setup
     * state first, but pay calls setupDone on it directly, so initGooglePlay must come before pay.
     */
    protected IabHelper mHelper;
    /**
     * Set and cleared only by mServiceConn as the bound billing service connects and disconnects.
     */
    protected IInAppBillingService mService;
    /**
     * Shared by showProgress and hideProgress; showProgress creates a new one only when none is
     * showing, so repeated shows do not stack dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by each queryProductList call with a freshly built client.
     */
    private BillingClient mBillingClient;

    private GooglePayUtils() {
    }

    /**
     * INSTACE is built when GooglePayHolder is first loaded, that is on the first getInstance
     * call.
     */
    public static GooglePayUtils getInstance() {
        return GooglePayHolder.INSTACE;
    }

    /**
     *
     * 初始化GooglePlay 插件
     */
    public void initGooglePlay(Activity activity, GooglePayInitBean bean) {
        GooglePayLogger.d("initGooglePlay method.");
        this.mActivity = activity;
        // Config is loaded before anything else because pay and payConsume read the channel fields
        // and the server URLs from GooglePayConfig.
        GooglePayConfig.initParams(bean);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package makes the bind intent target the Play Store app; mServiceConn
        // receives the connection.
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        String base64EncodedPublicKey = bean.getGooglePubKey();
        // The helper gets the application context rather than the activity, together with the
        // public key from the init bean.
        mHelper = new IabHelper(activity.getApplicationContext(), base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // Setup is asynchronous; when it succeeds, GooglePayListener queries inventory, so
        // purchases left unconsumed from earlier sessions go through payConsume.
        mHelper.startSetup(new GooglePayListener());

    }

    /**
     *
     * 支付
     */
    public void pay(final Activity activity, final PayData mPayData, final LKPayListener mPayListener) {
        GooglePayLogger.d("googlePayUtils start google pay");
        this.mPayListener = mPayListener;
        // All the work, including the setup check and the server request, starts on the activity's
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unfinished or failed setup ends the payment with -1001 before any server call
                // is made.
                if (!mHelper.setupDone()) {
                    GooglePayUtils.this.mPayListener.onFailed(-1001, "IAB init failed");
                    return;
                }
                // Prepayment request body: product, role and server come from PayData, chargeMoney
                // and chargeAmount are sent as "0", and expandInfo is empty.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userName", mPayData.getUserName());
                map.put("cpGameId", mPayData.getGameId());
                map.put("cpId", GooglePayConfig.CHANNEL_ID);
                map.put("roleId", mPayData.getRoleId());
                // Timestamp of the device clock in the pattern yyyy-MM-dd HH:mm:ss.
                map.put("payMentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date()));
                map.put("productId", mPayData.getProductId());
                map.put("attachCode", mPayData.getCustomInfo());
                map.put("expandInfo", "");
                map.put("gatewayId", mPayData.getServerId());
                map.put("chargeMoney", "0");
                map.put("chargeAmount", "0");
                map.put("ver", GooglePayConfig.CHANNEL_VERSION);
                map.put("cpName", GooglePayConfig.CHANNEL_NAME);
                String sign = "";
                // The signed text is a plain concatenation with no separators, e.g. userName
                // "user1", CHANNEL_ID "12" and gameId "g7" give "user112g7".
                String contextSign = mPayData.getUserName() + GooglePayConfig.CHANNEL_ID + mPayData.getGameId();
                // The text is encrypted with the fixed RSA public key and Base64 encoded without
                // line breaks; if any step throws, sign stays empty and the request is still sent.
                try {
                    RSAEncrypt rsaEncrypt = new RSAEncrypt();
                    rsaEncrypt.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFQk6/ehj1EJ6mtTvmdD3X7RYm9Rxg84cPzchmc60YBjflMhU35kbE4FUvczdYOKuLPeYJY8iM83KsJcG3mKS2DYcvOtnoosPQ8FAapX/WFgw1NmL9Ub9AKuZV9hZrCjTOUQlkDaBydhPnIchRHuM6TBEv/MrJ1kMiovfh1pudAQIDAQAB");
                    byte[] input = rsaEncrypt.encrypt(rsaEncrypt.getPublicKey(), contextSign.getBytes());
                    sign = new String(Base64.encode(input, Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("sign", sign);
                //请求接口成功后才能进行支付
                showProgress(activity);
                // The progress dialog stays up until either callback of this post hides it.
                HttpUtils.post(GooglePayConfig.PREPAY_URL, map, new HttpListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        hideProgress();
                        // optString returns an empty string when the key is absent, so a missing
                        // payMentId goes to the -1004 branch.
                        String payMentId = object.optString("payMentId");
                        if (!TextUtils.isEmpty(payMentId)) {
                            GooglePayLogger.i("begin google pay:" + mPayData.getProductId());
                            try {
                                // Developer payload that travels with the purchase and comes back
                                // from Purchase.getDeveloperPayload; payConsume reads exactly
                                // these five keys, so renaming one here breaks the report to the
                                // consume URL.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("cpGameId", mPayData.getGameId());
                                jsonObject.put("userName", mPayData.getUserName());
                                jsonObject.put("gatewayId", mPayData.getServerId());
                                jsonObject.put("cpId", GooglePayConfig.CHANNEL_ID);
                                jsonObject.put("payMentId", payMentId);
                                // The launch throws IabAsyncInProgressException while another
                                // helper operation is running, and that case is reported as -1002.
                                mHelper.launchPurchaseFlow(activity, mPayData.getProductId(),
                                        REQUEST_CODE,
                                        mOnIabPurchaseFinishedListener,
                                        jsonObject.toString());
                            } catch (IabHelper.IabAsyncInProgressException e1) {
                                e1.printStackTrace();
                                if (GooglePayUtils.this.mPayListener != null) {
                                    GooglePayUtils.this.mPayListener.onFailed(-1002, "pay failed");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (GooglePayUtils.this.mPayListener != null) {
                                    GooglePayUtils.this.mPayListener.onFailed(-1002, "json处理异常");
                                }
                            }
                        } else {
                            GooglePayLogger.i("--------payMentId is null----------");
                            if (GooglePayUtils.this.mPayListener != null) {
                                GooglePayUtils.this.mPayListener.onFailed(-1004, "预支付获取payMentId失败");
                            }

                        }
                    }

                    // Any HTTP failure, whatever its code, is reported to the pay listener as
                    // -1004.
                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        if (GooglePayUtils.this.mPayListener != null) {
                            GooglePayUtils.this.mPayListener.onFailed(-1004, "预支付获取payload失败");
                        }
                    }
                });

            }
        });

    }

    /**
     * Stores the consume listener, then queries inventory at once, or first starts setup (whose
     * success queries inventory), or fails with -1 when initGooglePlay never created the helper;
     * results arrive through GooglePayListener, one onSuccess or onFailed per purchase consumed.
     */
    public void checkUnFinishedOrder(LKConsumeListener consumeListener) {
        this.mLKConsumeListener = consumeListener;
        try {
            if (mHelper != null && mHelper.setupDone()) {
                mHelper.queryInventoryAsync(new GooglePayListener());
            } else {
                if (mHelper != null && !mHelper.setupDone()) {
                    mHelper.startSetup(new GooglePayListener());
                } else {
                    this.mLKConsumeListener.onFailed(-1, "IABHelper is null");
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            this.mLKConsumeListener.onFailed(-1, "IabAsyncInProgressException");
        }
    }

    /**
     * Consumes every owned purchase with Google directly, skipping the server report that
     * payConsume makes first.
     */
    public void consumeGoogleOrder() {
        try {
            if (mHelper != null && mHelper.setupDone()) {
                GooglePayLogger.i("手动消耗订单：开始查询未消耗订单");
                mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result3, Inventory inv) {
                        GooglePayLogger.i("查询未消耗订单：result=" + result3 + ", inv=" + inv.getAllPurchases());
                        List<Purchase> list = inv.getAllPurchases();
                        GooglePayLogger.i("init pay product size:" + list.size());
                        // Purchases are consumed one after another; the success log is written
                        // when each call is issued, not when it completes, and a call that throws
                        // because another operation is running is only logged.
                        if (list.size() > 0) {
                            for (Purchase purchase : list) {
                                try {
                                    mHelper.consumeAsync(purchase, new GooglePayListener());
                                    GooglePayLogger.i("手动消耗成功");
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
            } else {
                // When setup has not finished, starting it makes GooglePayListener query inventory
                // and send purchases through payConsume instead of this direct consumption.
                if (mHelper != null && !mHelper.setupDone()) {
                    GooglePayLogger.i("手动消耗订单：未开启服务，先去开启，再查询");
                    mHelper.startSetup(new GooglePayListener());
                } else {
                    GooglePayLogger.i("手动消耗订单：iab为空");
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            GooglePayLogger.i("手动消耗订单：" + e.toString());
        }
    }

    /**
     * One listener type serves the whole setup, query, report and consume chain; each step hands
     * this or a new instance to the next helper call.
     */
    private class GooglePayListener implements IabHelper.OnIabSetupFinishedListener,
            IabHelper.QueryInventoryFinishedListener, IabHelper.OnConsumeFinishedListener {

        @Override
        public void onIabSetupFinished(IabResult result) {
            GooglePayLogger.i("onIabSetupFinished result=" + result);
            // A failed setup ends the chain here, and no listener is told.
            if (result.isSuccess()) {
                try {
                    mHelper.queryInventoryAsync(this);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // Failure goes to the consume listener with the helper's message; a non-empty list
            // sends each purchase through payConsume, and an empty list produces no callback at
            // all.
            if (result.isFailure() || inv.getAllPurchases() == null) {
                if (mLKConsumeListener != null) {
                    mLKConsumeListener.onFailed(-1, result.getMessage());
                }
            } else {
                GooglePayLogger.d("查询未消耗订单：result=" + result + ", inv=" + inv.getAllPurchases());
                List<Purchase> list = inv.getAllPurchases();
                GooglePayLogger.i("init pay product size:" + list.size());
                if (list.size() > 0) {
                    for (Purchase purchase : list) {
                        payConsume(purchase);
                    }
                }
            }
        }

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            GooglePayLogger.d("onConsumeFinished purchase=" + purchase + ", result=" + result);
            // Each consumed purchase triggers its own onSuccess or onFailed, so one inventory
            // query can call the consume listener several times.
            if (result.isSuccess()) {
                if (mLKConsumeListener != null) {
                    mLKConsumeListener.onSuccess();
                }
                GooglePayLogger.i("onConsumeFinished success");
            } else {
                if (mLKConsumeListener != null) {
                    mLKConsumeListener.onFailed(-1, result.getMessage());
                }
            }
        }
    }


    /**
     * After this mHelper is null, so pay needs initGooglePlay to run again and build a new helper;
     * the other public methods check for null.
     */
    public void dispose() {
        if (mHelper != null) {
            try {
                mHelper.dispose();

            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    /**
     * Must be called from the host activity's onActivityResult so the helper can finish the
     * purchase flow and fire mOnIabPurchaseFinishedListener; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null && requestCode == REQUEST_CODE) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the helper result to pay-listener codes: response 1 becomes -1005 (cancel), response 7
     * becomes -1100, a success with a purchase becomes onSuccess, and anything else becomes -1009
     * with the helper message.
     */
    private IabHelper.OnIabPurchaseFinishedListener mOnIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            GooglePayLogger.i("onIabPurchaseFinished result=" + result + "purchase=" + purchase);
            if (result.getResponse() == 1) {
                //取消请求
                if (mPayListener != null) {
                    mPayListener.onFailed(-1005, "pay cancel");
                }
            } else if (result.getResponse() == 7) {
                if (mPayListener != null) {
                    mPayListener.onFailed(-1100, result.getMessage());
                }
            } else if (result.isSuccess() && purchase != null) {
                // The server report and the consumption start before the success callback but run
                // asynchronously, so onSuccess does not wait for them; it receives the payload
                // JSON built in pay.
                GooglePayLogger.i("IAB pay success");
                //支付回调接口
                payConsume(purchase);
                //支付回调
                if (mPayListener != null) {
                    mPayListener.onSuccess(purchase.getDeveloperPayload());
                }
            } else {
                GooglePayLogger.i("Google支付失败，错误码：" + result.getResponse());
                if (mPayListener != null) {
                    mPayListener.onFailed(-1009, result.getMessage());
                }
            }
        }
    };

    /**
     * Keeps mService in step with the binding started in initGooglePlay.
     */
    protected ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * The dialog work is posted to the main looper, so callers may be on any thread; a null
     * context shows nothing.
     */
    protected void showProgress(final Context context) {
        Handler mhandler = new Handler(Looper.getMainLooper());
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                if (context != null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Server connection...");
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses on the calling thread and relies on showProgress having already created
     * progressDialog.
     */
    protected void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Reports a purchase to the consume URL with the order fields parsed back from its developer
     * payload plus Google's original JSON and signature; the purchase is consumed only when the
     * server answers success, so after a failed report it stays owned and shows up again in the
     * next inventory query.
     */
    private void payConsume(final Purchase purchase) {
        try {
            // getString throws when a key is missing, e.g. for a purchase whose payload was not
            // built by pay; the JSONException is caught below, and then nothing is posted and no
            // listener is told.
            JSONObject object = new JSONObject(purchase.getDeveloperPayload());
            Map<String, String> map = new HashMap<String, String>();
            // The server receives the payMentId under the key payload.
            map.put("payload", object.getString("payMentId"));
            map.put("json", purchase.getOriginalJson());
            map.put("sign", purchase.getSignature());
            map.put("cpGameId", object.getString("cpGameId"));
            map.put("userName", object.getString("userName"));
            map.put("gatewayId", object.getString("gatewayId"));
            map.put("cpId", object.getString("cpId"));
            HttpUtils.post(GooglePayConfig.CONSUME_URL, map, new HttpListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    GooglePayLogger.i("支付回调成功，消耗google订单");
                    try {
                        mHelper.consumeAsync(purchase, new GooglePayListener());
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        if (mLKConsumeListener != null) {
                            GooglePayUtils.this.mLKConsumeListener.onFailed(-1, "IabAsyncInProgressException");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (GooglePayUtils.this.mLKConsumeListener != null) {
                        GooglePayUtils.this.mLKConsumeListener.onFailed(-1, msg);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects json shaped like {"data":["sku_a","sku_b"]} and answers with {"result":[...]}, one
     * object per product Google returns; each call builds and connects a new BillingClient whose
     * purchase updates are ignored.
     */
    public void queryProductList(Activity activity, final String json, final LKQueryProductsListener listener) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> purchases) {

            }
        }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // A setup response other than OK is only logged, and the listener gets no
                // callback.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    List<String> skuList = new ArrayList<>();
                    GooglePayLogger.i("请求参数：" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONArray data = object.optJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            skuList.add(data.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GooglePayLogger.i("query products params = " + skuList.toString());
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            // Only a null list fails; an empty list gives {"result":[]}.
                            if (skuDetailsList == null) {
                                listener.onQueryFailed("result is null");
                            } else {
                                JSONArray result = new JSONArray();
                                JSONObject object = new JSONObject();
                                try {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        JSONObject obj = new JSONObject();
                                        obj.put("description", skuDetails.getDescription());
                                        obj.put("title", skuDetails.getTitle());
                                        obj.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                                        // Price in micro-units as a number, e.g. 1990000 for a
                                        // price of 1.99, next to the formatted price string.
                                        obj.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                                        obj.put("price", skuDetails.getPrice());
                                        obj.put("type", skuDetails.getType());
                                        // The SKU is exposed under productId, the same key that
                                        // pay sends to the prepay URL.
                                        obj.put("productId", skuDetails.getSku());
                                        result.put(obj);
                                    }
                                    object.put("result", result);
                                    listener.onQuerySuccess(object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onQueryFailed("json parse failed");
                                }
                            }
                        }
                    });

                } else {
                    GooglePayLogger.i("onBillingSetupFinished() error code: " + billingResponseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                GooglePayLogger.i("onBillingServiceDisconnected()");
            }
        });
    }

    private static final class GooglePayHolder {
        /**
         * The lint warning is suppressed because the instance keeps the Activity passed to
         * initGooglePlay.
         */
        @SuppressLint("StaticFieldLeak")
        private static final GooglePayUtils INSTACE = new GooglePayUtils();
    }
}
