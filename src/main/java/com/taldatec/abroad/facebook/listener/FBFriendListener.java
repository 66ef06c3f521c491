package com.taldatec.abroad.facebook.listener;

/**
 * 获取此 Facebook 应用好友的 id 列表回调
 */
public interface FBFriendListener {
    /**
     * Receives only ids; onFindFailed carries no reason.
     */
    void onFindFriends(String[] friends);

    void onFindFailed();
}
