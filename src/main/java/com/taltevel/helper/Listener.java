/*
 * Groups the SDK's callback interfaces as nested types, one per operation: exit, logout, init,
 * login, payment and product query. Callers name them as Listener.PayListener and so on. The
 * listener given to BaseInterface.TALTEVELInit is passed on to onInit. Its interface carries
 * logout and account-switch callbacks as well as the init result. Payment cancel exists both with
 * and without a description text.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

/**
 * Declares no members of its own and serves only as a namespace for the interfaces below.
 */
public class Listener {

    /**
     * 退出游戏回调
     */
    public interface ExitListener {

        /**
         * 退出回调
         */
        void onExitSuccess();

        /**退出取消回调
         */
        void onExitCancel();
    }

    /**
     * 登出回调
     */
    public interface LogoutListener {

        /**
         * 登出成功回调
         */
        void onLogoutSuccess();
    }

    /**
     * 完整版初始化回调
     */
    public interface InitListener {

        /**
         * 初始化成功回调
         *
         * @param params SDK渠道初始化信息
         */
        void onInitSuccess(InitInfo params);

        /**
         * 初始化失败回调
         *
         * @param desc 错误描述信息
         */
        void onInitFailed(String desc);

        /**
         * 退出登录回调
         */
        void onLogoutSuccess();


        /**
         * Account switch succeeded; receives the auth info that the implementation passes in.
         */
        void onSwitchAccountSuccess(AuthInfo authInfo);

        /**
         * Account switch failed; receives an error text.
         */
        void onSwitchAccountFailed(String error);

    }

    /**
     * 登录回调
     */
    public interface LoginListener {

        /**
         * 登陆成功的回调。
         *
         * @param params 渠道登陆后的登陆信息
         */
        public void onLoginSuccess(AuthInfo params);

        /**
         * 登陆失败的回调。
         */
        public void onloginFailed(String desc);

        /**
         * 登陆取消的回调
         */
        public void onLoginCancel();
    }

    /**
     * 支付回调
     */
    public interface PayListener {

        /**
         * 支付成功的回调。
         *
         * @param payInfo 渠道充值完成后的信息
         */
        public void onPaySuccess(PayInfo payInfo);

        /**
         * 支付失败
         */
        public void onPayFailed(String desc);

        /**
         * 充值取消
         */
        public void onPayCancel();

        /**
         * 充值取消，携带描述信息
         */
        public void onPayCancel(String desc);

    }

    /**
     * 商品查询回调
     */
    public interface QueryProductsListener {

        /**
         * 查询成功
         *
         * @param productJson 查询的商品信息
         */
        public void onQuerySuccess(String productJson);

        /**
         * 查询失败
         */
        public void onQueryFailed(String desc);
    }
}
