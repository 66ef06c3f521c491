/*
 * Carries the account info given to the game after login or binding. The channel user id and token
 * are fixed at construction; userType and avatar are set later. getNickname always returns null.
 */
package com.taltevel.helper.callback;

/**
 * 登录、绑定成功后交给游戏的帐号信息
 */
public class AuthInfo {
    private final String channelUserId;
    private final String token;
    /**
     * userType and avatar start as null until their setters run.
     */
    private String userType;
    private String avatar;

    public AuthInfo(String channelUserId, String token) {
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * 本渠道的帐号没有昵称
     */
    public String getNickname() {
        return null;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        // The token is left out, so logging this object does not print it.
        return "AuthInfo{" +
                "channelUserId='" + channelUserId + '\'' +
                ", userType='" + userType + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
