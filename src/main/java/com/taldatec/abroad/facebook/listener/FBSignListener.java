/*
 * Reports the sign-in outcome: id and token, plus name when requested, failure, or cancellation.
 */
package com.taldatec.abroad.facebook.listener;

/**
 * 登录回调
 *
 */
public interface FBSignListener {
    void onSignSuccess(String fbid, String fbToken);

    void onSignSuccess(String fbid, String fbToken, String fbName);

    void onSignFailed();

    void onSignCanceled();
}
