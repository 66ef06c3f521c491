/*
 * Holds the payment initialization settings as six strings, fixed once in the constructor and read
 * through getters. checkEmptyParams guards the payment setup: it reports whether any of five of
 * these values is missing, and gameId is not among them. toString prints all six values for
 * logging.
 */
package com.taldatec.sdk.pay.google;

import android.text.TextUtils;

/**
 * 支付初始化参数
 */
public class PayConfig {
    private final String channelId;
    private final String channelName;
    private final String channelVersion;
    private final String prepayUrl;
    private final String consumeUrl;
    private final String gameId;

    public PayConfig(String channelId, String channelName, String channelVersion,
                     String prepayUrl, String consumeUrl, String gameId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        this.prepayUrl = prepayUrl;
        this.consumeUrl = consumeUrl;
        this.gameId = gameId;
    }

    /**
     * Each getter returns the value passed to the constructor, which may be null.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getPrepayUrl() {
        return prepayUrl;
    }

    public String getConsumeUrl() {
        return consumeUrl;
    }

    /**
     * channelId, channelName, channelVersion, prepayUrl, consumeUrl 任一为空时返回 true
     */
    public boolean checkEmptyParams() {
        // TextUtils.isEmpty treats both null and "" as empty, so the check is true if any of the
        // five values is null or "". For example, channelId="" gives true. gameId is not checked,
        // so a config whose only blank value is gameId gives false.
        return TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelVersion)
                || TextUtils.isEmpty(prepayUrl) || TextUtils.isEmpty(consumeUrl);
    }

    @Override
    public String toString() {
        // The output includes both URLs and gameId in plain text.
        return "PayConfig{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", prepayUrl='" + prepayUrl + '\'' +
                ", consumeUrl='" + consumeUrl + '\'' +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
