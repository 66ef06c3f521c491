/*
 * Callback that reports only whether sending an invite succeeded or failed, with no details.
 */
package com.taltevel.helper;

public interface InviteListener {

    /**邀请发送成功
     */
    void onInviteSuccess();

    /**邀请发送失败
     */
    void onInviteFailed();
}
