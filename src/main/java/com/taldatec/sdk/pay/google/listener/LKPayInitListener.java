/*
 * Callback for payment initialization, with a success method and a failure method; each gets a
 * code and a message.
 */
package com.taldatec.sdk.pay.google.listener;

/**
 * 支付初始化回调
 */
public interface LKPayInitListener {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
