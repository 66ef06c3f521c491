/*
 * Callback for consuming an order, with a success method and a failure method; each gets a code
 * and a message.
 */
package com.taldatec.sdk.pay.google.listener;

/**
 * 补单（消耗订单）回调
 */
public interface LKConsumeListener {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
