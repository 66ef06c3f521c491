package com.taldatec.http;

import org.json.JSONObject;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpListener {

    /**
     * 服务器返回 result 为 1
     */
    void onSuccess(JSONObject json);

    /**
     * 服务器返回其它 result，或网络、解析出错（code 为 -1）
     */
    void onFailure(int code, String msg);
}
