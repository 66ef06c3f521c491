/*
 * Callback for a purchase: success, failure or user cancel, each with a code and a message.
 */
package com.taldatec.sdk.pay.google.listener;

/**
 * 支付回调
 */
public interface LKPayListener {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);

    void onCancel(int code, String msg);
}
