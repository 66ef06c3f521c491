package com.taltevel.helper;

import com.taltevel.helper.callback.PayInfo;

/**谷歌支付回调
 */

public interface GooglePayListener {

    /**支付成功回调
     * @param payInfo
     */
    void onPaySuccess(PayInfo payInfo);

    /**支付失败回调
     * @param description
     */
    void onPayFailed(String description);

    /**
     * 支付失败回调
     *
     * @param code
     * @param description
     */
    void onPayFailed(int code, String description);

    /**支付取消
     */
    void onPayCancel();

    /**支付取消
     */
    void onPayCancel(String description);
}
