/*
 * Callback pair telling the caller whether a Facebook friend invite succeeded or failed.
 */
package com.taldatec.abroad.facebook.listener;

/**
 * 邀请好友回调
 */
public interface FBInviteFriendListener {
    void onInviteSuccess();

    void onInviteFailed();
}
