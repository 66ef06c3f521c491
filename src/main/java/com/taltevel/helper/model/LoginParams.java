/*
 * Login parameters: a single LoginType chosen at construction, with no other data.
 */
package com.taltevel.helper.model;

/**
 * 登录参数
 */
public class LoginParams {

    /**
     * 登录方式
     */
    public enum LoginType {
        /**
         * The login types are ordinary enum constants; their names are what toString prints.
         */
        QQ, WX, FACEBOOK, GOOGLE, VISITOR, COMMON
    }

    private final LoginType loginType;

    public LoginParams(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "LoginParams{loginType=" + loginType + '}';
    }
}
