package com.taldatec.abroad.config;

/**
 * 类说明： <br/>
 * 外部修改变量的地方 <br/>
 */
public class Contants {
    /**
     * 注册界面 相关地址
     */
    public static String REGISIT_USER_URL = AppEnvironment.BASE_URL + "/overseaPassport/registerUser.do?";
    /**
     * 登录界面 相关地址
     */
    public static String LKACCOUNT_LOGIN_URL = AppEnvironment.BASE_URL + "/overseaPassport/login.do?";
    /**
     * 绑定 相关地址
     */
    public static String TOURIST_BIND_THIRD_URL = AppEnvironment.BASE_URL + "/overseaPassport/registerRelevancePassport.do";
}
