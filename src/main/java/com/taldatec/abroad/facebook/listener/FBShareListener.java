/*
 * FBShare maps the share dialog's success, cancel and error results onto these three methods.
 */
package com.taldatec.abroad.facebook.listener;

/**
 * 分享回调
 */
public interface FBShareListener {
    void onShareSuccess();

    void onShareCanceled();

    void onShareFailed();
}
