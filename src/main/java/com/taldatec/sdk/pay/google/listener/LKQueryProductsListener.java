/*
 * Callback for a product query: a result string on success, or a message on failure.
 */
package com.taldatec.sdk.pay.google.listener;

/**
 * 商品查询回调
 */
public interface LKQueryProductsListener {
    void onQuerySuccess(String result);

    void onQueryFailed(String msg);
}
