/*
 * Server region enum; HttpUtils only stores the value and logs it with each request.
 */
package com.taldatec.http;

/**
 * 网络请求配置
 */
public class Config {

    /**
     * 服务器所在的区域
     */
    public enum Channel {
        AMERICA
    }
}
