package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;

/**
 * Callbacks for the result of binding an account.
 */
public interface BindListener {

    /**帐号绑定成功
     * @param authInfo 帐号认证信息
     */
    void onBindSuccess(AuthInfo authInfo);

    /**帐号绑定失败
     * @param desc 错误描述
     */
    void onBindFailed(String desc);

    /**帐号绑定取消
     */
    void onBindCanceled();

}
