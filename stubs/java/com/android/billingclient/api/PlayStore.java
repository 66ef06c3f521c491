/*
 * The stand-in device's Google Play store, behind the Play Billing stand-in. It answers unpaid: a
 * billing flow ends USER_CANCELED unless a test's own call has set it to pay. Paid purchases stay
 * owned until consumed and carry the flow's payload; product details come from the products that
 * a test or the host example registers here.
 */
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayStore {

    static final Map<String, SkuDetails> PRODUCTS = new ConcurrentHashMap<>();
    static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    private static volatile boolean paying;

    /** Registers a product that the store sells. */
    public static void addProduct(String sku, String title, String description, String price,
                                  long priceAmountMicros, String currencyCode) throws JSONException {
        JSONObject json = new JSONObject().put("productId", sku).put("type", BillingClient.SkuType.INAPP)
                .put("title", title).put("description", description).put("price", price)
                .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode);
        PRODUCTS.put(sku, new SkuDetails(json.toString()));
    }

    /** Only a test's own call sets the store to pay; otherwise every billing flow is cancelled. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    static boolean isPaying() {
        return paying;
    }

    /** Records a paid purchase of sku, owned until it is consumed. */
    public static Purchase own(String sku, String obfuscatedAccountId) throws Exception {
        String token = UUID.randomUUID().toString();
        String json = new JSONObject().put("orderId", "GPA." + token.substring(0, 18)).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", token)
                .put("obfuscatedAccountId", obfuscatedAccountId).toString();
        // The signature is a Base64 SHA-256 digest of the JSON, not the RSA signature Play gives,
        // so it will not verify against the app's Play public key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
        Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        OWNED.add(purchase);
        return purchase;
    }

    /** The purchases that are owned and not yet consumed. */
    public static List<Purchase> owned() {
        return new ArrayList<>(OWNED);
    }

    /** Empties the store: no owned purchases, unpaid again. */
    public static void reset() {
        OWNED.clear();
        paying = false;
    }
}
