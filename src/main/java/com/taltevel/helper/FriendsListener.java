package com.taltevel.helper;

/**
 * Callbacks for the result of finding friends to invite.
 */
public interface FriendsListener {

    /**邀请好友查找成功
     * @param params 查找结果
     */
    void onFindSuccess(String params);

    /**邀请好友查找失败
     */
    void onFindFailed();

}
