package com.taltevel.helper;

/**
 * 分享结果回调
 */
public interface ShareListener {

    /**分享成功
     */
    void onShareSuccess();

    /**分享失败或取消
     */
    void onShareFailed();
}
