package com.taltevel.helper;

/**补单回调
 */

public interface ConsumeListener {

    /**补单成功
     */
    void onSuccess();

    /**补单失败返回信息
     * @param code
     * @param message
     */
    void onFailed(int code, String message);

}
