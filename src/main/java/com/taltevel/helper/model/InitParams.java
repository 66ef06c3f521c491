/*
 * Holds SDK start-up settings, mostly strings plus a nullable debug flag, and makes them
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and Android rebuilds instances through CREATOR.
 */
package com.taltevel.helper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InitParams implements Parcelable {

    /**
     * 是否是debug模式
     */
    private Boolean debug ;

    /**
     * 登录地址
     */
    private String loginUrl;
    /**
     * 支付地址
     */
    private String payUrl;

    /**
     * 游戏id
     */
    private String gameId;
    /**
     * 渠道id
     */
    private String channelId;

    /**
     * 渠道sdk名称
     */
    private String channelName;
    /**
     * 渠道sdk代码版本
     */
    private String channelVersion;

    /**
     * 游戏语言
     */
    private String language;

    /**
     * AdjustToken
     */
    private String adjustToken;

    /**
     * The game, channel, language and token fields stay null until their setters are called.
     */
    public InitParams(Boolean debug ,String loginUrl, String payUrl) {
        this.debug = debug;
        this.loginUrl = loginUrl;
        this.payUrl = payUrl;
    }

    public InitParams() {
    }

    /**
     * Reads the debug byte first and then the eight strings in exactly the order writeToParcel
     * writes them. Changing either order alone would shift every field after the change.
     */
    protected InitParams(Parcel in) {
        byte tmpDebug = in.readByte();
        // Byte 0 restores null, 1 restores true, and any other value gives false, matching the
        // encoding in writeToParcel.
        debug = tmpDebug == 0 ? null : tmpDebug == 1;
        loginUrl = in.readString();
        payUrl = in.readString();
        gameId = in.readString();
        channelId = in.readString();
        channelName = in.readString();
        channelVersion = in.readString();
        language = in.readString();
        adjustToken = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three-value encoding keeps a null debug distinct from false: null is written as 0,
        // true as 1 and false as 2.
        dest.writeByte((byte) (debug == null ? 0x00 : debug ? 0x01 : 0x02));
        dest.writeString(loginUrl);
        dest.writeString(payUrl);
        dest.writeString(gameId);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelVersion);
        dest.writeString(language);
        dest.writeString(adjustToken);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls this to rebuild an instance from a Parcel and to create typed arrays of it.
     */
    public static final Creator<InitParams> CREATOR = new Creator<InitParams>() {
        @Override
        public InitParams createFromParcel(Parcel in) {
            return new InitParams(in);
        }

        @Override
        public InitParams[] newArray(int size) {
            return new InitParams[size];
        }
    };

    public Boolean getDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAdjustToken() {
        return adjustToken;
    }

    public void setAdjustToken(String adjustToken) {
        this.adjustToken = adjustToken;
    }
}
