/*
 * Stand-in for Play Billing's BillingClient, connected to the stand-in device's PlayStore. Each
 * answer arrives on the main looper, as Play Billing calls back.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, whereas the Play Billing builder keeps it for the client it
        // builds.
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // Setup here always succeeds with OK on the next looper turn; the Play Billing
                // client binds to the Play Store service and can report other codes.
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
        }
        if (params.skuDetails == null || !PlayStore.PRODUCTS.containsKey(params.skuDetails.getSku())) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown product");
        }
        final String sku = params.skuDetails.getSku();
        for (Purchase owned : PlayStore.OWNED) {
            if (owned.getSku().equals(sku)) {
                return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!PlayStore.isPaying()) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                    return;
                }
                try {
                    Purchase purchase = PlayStore.own(sku, params.obfuscatedAccountId);
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                } catch (Exception e) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.ERROR, e.getMessage()), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Purchase owned : PlayStore.OWNED) {
                    if (owned.getPurchaseToken().equals(params.getPurchaseToken())) {
                        PlayStore.OWNED.remove(owned);
                        listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
                        return;
                    }
                }
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned"),
                        params.getPurchaseToken());
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), PlayStore.owned());
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
                    return;
                }
                List<SkuDetails> found = new ArrayList<>();
                for (String sku : params.skus) {
                    SkuDetails details = PlayStore.PRODUCTS.get(sku);
                    if (details != null && details.getType().equals(params.skuType)) {
                        found.add(details);
                    }
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // This stub builds even with no listener and without enablePendingPurchases(), whereas
            // the Play Billing builder throws IllegalArgumentException in those cases.
            return new BillingClient(listener);
        }
    }
}
