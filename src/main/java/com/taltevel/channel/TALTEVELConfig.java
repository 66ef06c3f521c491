/*
 * Holds fixed URL path fragments for the pay and account server endpoints. They are meant to be
 * appended to a server base URL.
 */
package com.taltevel.channel;

/**
 * PREAPAY and PAYCONSUME equal the suffixes that PlatformState.initPay appends to the pay URL as
 * literals, so a change here must be made there too.
 */
public class TALTEVELConfig {

    /**
     * 预支付
     *
     */
    public static final String PREAPAY = "/lk-oversea-charge/preChargeGoogle/google";

    /**
     * 支付消耗
     *
     */
    public static final String PAYCONSUME = "/lk-oversea-charge/googleChargeV3/goldCoin/google";

    /**
     * 登录
     *
     */
    public static final String LOGIN = "/overseaPassport/login.do?";

    /**
     * 注册
     *
     */
    public static final String REGISTER = "/overseaPassport/registerUserJp.do?";

    /**
     * 检查账号名
     *
     */
    public static final String CheckPassportName = "/overseaPassport/checkPassportName.do?";

    /**
     * 绑定facebook
     *
     */
    public static final String BIND_FB = "/overseaPassport/registerRelevancePassport.do?";

    /**
     * 修改用户名
     *
     */
    public static final String BIND_LK = "/overseaPassport/modifyUserNameSEA.do";

    /**
     *查询账号是否已绑定fb
     */
    public static final String CHECK_HASFB = "";

    /**
     * 绑定facebook
     *
     */
    public static final String BIND_FBNew = "/overseaPassport/bindFacebookSEA.do?";

}
