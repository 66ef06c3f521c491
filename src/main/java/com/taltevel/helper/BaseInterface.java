package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taltevel.helper.model.CreateRoleParams;
import com.taltevel.helper.model.EnterGameParams;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.model.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

/**
 * Base class for a channel SDK bridge. Lifecycle hooks only log by default. Init, create role,
 * enter game and level update are final, so subclasses customise them through onInit and the
 * protected hooks.
 */
public abstract class BaseInterface {

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onCreate 方法中执
     * 行。 如果 SDK 不需要处理 onCreate 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onCreate(Activity activity) {
        // Default only logs; subclasses override when the channel needs this callback.
        Logger.d("Execute onCreate method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onRestart
     * 方法中执行。 如果 SDK 不需要处理 onRestart 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onRestart(Activity activity) {
        Logger.d("Execute onRestart method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onStart 方法中
     * 执行。 如果 SDK 不需要处理 onStart 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onStart(Activity activity) {
        Logger.d("Execute onStart method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onResume 方法中
     * 执行。 如果 SDK 不需要处理 onResume 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onResume(Activity activity) {
        Logger.d("Execute onResume method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onPause 方法中执
     * 行。 如果 SDK 不需要处理 onPause 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onPause(Activity activity) {
        Logger.d("Execute onPause method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onStop 方法中执
     * 行。 如果 SDK 不需要处理 onStop 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onStop(Activity activity) {
        Logger.d("Execute onStop method. activity=" + activity);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onNewIntent 方
     * 法中执行。 如果 SDK 不需要处理 onNewIntent 逻辑，则不需要重写此方法。
     *
     * @param intent 跳转的intent
     */
    public void onNewIntent(Intent intent){
        Logger.d("Execute onNewIntent method. intent=" + intent);
    };

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.
     * onActivityResult 方法中执行。 如果 SDK 不需要处理 onActivityResult 逻辑，则不需
     * 要重写此方法。
     * @param requestCode 返回码
     * @param resultCode 结果编码
     * @param data intent传递的数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("Execute onActivityResult method. requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", data=" + data);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的Activity.
     * onRequestPermissionsResult 方法中执行。 如果 SDK 不需要处理 onRequestPermissionsResult 逻辑，
     * 则不需要重写此方法。
     * @param requestCode 结果编码
     * @param permissions 权限列表
     * @param grantResults 允许结果
     */
    public void onRequestPermissionsResult(int requestCode ,String[] permissions ,int[] grantResults){
        Logger.d("Execute onRequestPermissionsResult method. requestCode=" + requestCode + ", permissions=" + permissions
                + ", grantResults=" + grantResults);
    }

    /**
     * 操作主 activity 时，执行此方法。在 main activity 的 Activity.onDestroy 方法中
     * 执行。 如果 SDK 不需要处理 onDestroy 逻辑，则不需要重写此方法。
     *
     * @param activity main activity
     */
    public void onDestroy(Activity activity) {
        Logger.d("Execute onDestroy method. activity=" + activity);
    }

    /**
     * 初始化 SDK 时，执行此方法。用于初始化 SDK 需要的一些信息。
     *
     * @param activity 主 activity
     * @param initLoginParams 登录的初始化参数
     * @param initListener 初始化回调
     */
    protected abstract void onInit(Activity activity, InitParams initLoginParams,
                                   Listener.InitListener initListener);

    /**
     * <p>
     * 执行此方法，来初始化 SDK 的信息。
     * </p>
     * <p>
     * 渠道接入者需实现并在调用 SDK 其它接口方法之前调用此方法来初始化 SDK, 并把游戏的主 activity
     * 以及游戏用于接收初始化信息回调的 InitListener 传入供 SDK 使用。实际的初始化逻辑执行在子类实现的 onInit
     * 方法中，需要注意回调 InitListener 的时机和初始化状态的管理。
     * </p>
     *
     * @param activity main activity
     * @param initParams 登录的初始化参数
     * @param listener 初始化回调
     */
    public final void TALTEVELInit(Activity activity, InitParams initParams,
                                Listener.InitListener listener) {
        // initParams.toString() is called before onInit, so a null initParams throws here.
        Logger.d("call init method -> params: " + initParams.toString() + ",  listener: " + listener);
        // All real initialisation is delegated; the subclass decides when and how the listener is
        // called back.
        onInit(activity, initParams, listener);
    }

    /**
     * 执行登录操作，发起登录请求。渠道接入者需要实现并在合适的时机调用此方法。登录用到的 LoginParams 参数，在不同的渠道通常要求使
     * 用不同的的登录类型和属性，通过此参数，允许这些差异性。子类需要在此方法中实现渠道内
     * 的登录逻辑。
     *
     * @param activity main activity
     * @param isAutoLogin 登录采用的风格   <code>true</code> 表示自动登录。
     * @param params    登录参数配置
     * @param listener  登录回调
     */
    public abstract void TALTEVELLogin(Activity activity, boolean isAutoLogin, LoginParams params,
                                    Listener.LoginListener listener);

    /**
     * 执行登录操作，发起登录请求。 渠道接入者需要实现并在合适的时机调用此方法。 登录用到的 LoginParams
     * 参数，在不同的渠道通常要求使用不同的的登录类型和属性，通过此参数，允许这些差异性。
     * 子类需要在此方法中实现渠道内的登录逻辑。
     *
     * @param activity 主 activity
     * @param params   登录参数
     * @param listener 登录回调
     */
    public abstract void TALTEVELLogin(Activity activity, LoginParams params,
                                    Listener.LoginListener listener);

    /**执行登出操作
     * @param activity 主 activity
     * @param logoutParams 退出登录时游戏的配置
     * @param listener 登出回调
     */
    public abstract void TALTEVELLogout(Activity activity, String logoutParams,Listener.LogoutListener listener);

    /**
     * 执行进入BBS操作 渠道接入者需要实现并在合适的时机调用此方法。
     *
     * @param activity 主 activity
     * @param params   进入论坛所需游戏基本信息
     */
    public void TALTEVELEnterBBS(Activity activity, String params) {
        Logger.d("call enterBBS method -> params: " + params);
    }

    /**
     * 创建角色 渠道接入者需要在合适的时机调用此方法。
     *
     * @param params 创建角色所需游戏基本信息
     */
    public final void TALTEVELCreateRole(CreateRoleParams params) {
        // Fields are copied into the static User only when non-empty (strings) or non-zero
        // (numbers). An empty or zero value keeps what an earlier call stored rather than clearing
        // it.
        Logger.d("call createRole method -> params: " + params.toString());

        if (!TextUtils.isEmpty(params.getUserId())) {
            User.userId = params.getUserId();
        }
        if (!TextUtils.isEmpty(params.getChannelUserId())) {
            User.channelUserId = params.getChannelUserId();
        }
        if (!TextUtils.isEmpty(params.getServerId())) {
            User.serverId = params.getServerId();
        }
        if (!TextUtils.isEmpty(params.getServerName())) {
            User.serverName = params.getServerName();
        }
        if (!TextUtils.isEmpty(params.getRoleId())) {
            User.roleId = params.getRoleId();
        }
        if (!TextUtils.isEmpty(params.getRoleName())) {
            User.roleName = params.getRoleName();
        }
        // A zero time is treated as "not supplied".
        if (params.getCreateRoleTime() != 0) {
            User.createRoleTime = params.getCreateRoleTime();
        }
        if (!TextUtils.isEmpty(params.getRoleCareer())) {
            // The career value is stored as roleProfession here, but enterGame stores it as
            // roleCareer.
            User.roleProfession = params.getRoleCareer();
        }

        // Runs after User is updated, so a subclass hook reads the new values.
        createRole();
    }

    /**
     * Hook for channel-specific create-role handling; empty by default.
     */
    protected void createRole() {
    }

    /**
     * 进入游戏 渠道接入者需要在合适的时机调用此方法。
     *
     * @param params 进入游戏所需游戏基本信息
     */
    public final void TALTEVELEnterGame(EnterGameParams params) {
        // Same merge rule as TALTEVELCreateRole: empty strings and zero levels leave earlier User
        // values in place.
        Logger.d("call enterGame method -> params: " + params);

        if (!TextUtils.isEmpty(params.getUserId())) {
            User.userId = params.getUserId();
        }
        if (!TextUtils.isEmpty(params.getChannelUserId())) {
            User.channelUserId = params.getChannelUserId();
        }
        if (!TextUtils.isEmpty(params.getServerId())) {
            User.serverId = params.getServerId();
        }
        if (!TextUtils.isEmpty(params.getServerName())) {
            User.serverName = params.getServerName();
        }
        if (!TextUtils.isEmpty(params.getRoleId())) {
            User.roleId = params.getRoleId();
        }
        if (!TextUtils.isEmpty(params.getRoleName())) {
            User.roleName = params.getRoleName();
        }
        // Level 0 and VIP 0 cannot be stored this way; they are read as "not supplied".
        if (params.getRoleLevel() != 0) {
            User.roleLevel = params.getRoleLevel();
        }
        if (params.getVipLevel() != 0) {
            User.roleVip = params.getVipLevel();
        }
        if (!TextUtils.isEmpty(params.getRoleUnion())) {
            User.roleUnion = params.getRoleUnion();
        }
        if (!TextUtils.isEmpty(params.getRoleBalance())) {
            User.roleBalance = params.getRoleBalance();
        }
        if (!TextUtils.isEmpty(params.getRoleCareer())) {
            User.roleCareer = params.getRoleCareer();
        }
        if (!TextUtils.isEmpty(params.getRoleGender())) {
            User.roleGender = params.getRoleGender();
        }
        if (!TextUtils.isEmpty(params.getRoleFaction())) {
            User.roleFaction = params.getRoleFaction();
        }
        if (params.getCreateRoleTime() != 0) {
            User.createRoleTime = params.getCreateRoleTime();
        }

        // Called after all User fields are set.
        enterGame();
    }

    /**
     * 进入游戏时的渠道处理，子类按需重写。
     */
    protected void enterGame() {

    }

    /**
     * 更新级别 渠道接入者需要在合适的时机调用此方法。
     *
     * @param params 进入游戏所需基本信息
     */
    public final void TALTEVELUpdateLevel(RoleUpdateParams params) {
        // Only role fields are merged; user and server fields are left as they are.
        Logger.d("call UpdateLevel -> params: " + params.toString());

        if (!TextUtils.isEmpty(params.getRoleId())) {
            User.roleId = params.getRoleId();
        }
        if (!TextUtils.isEmpty(params.getRoleName())) {
            User.roleName = params.getRoleName();
        }
        if (params.getRoleLevel() != 0) {
            User.roleLevel = params.getRoleLevel();
        }
        if (params.getVipLevel() != 0) {
            User.roleVip = params.getVipLevel();
        }
        if (!TextUtils.isEmpty(params.getRoleUnion())) {
            User.roleUnion = params.getRoleUnion();
        }
        if (!TextUtils.isEmpty(params.getRoleBalance())) {
            User.roleBalance = params.getRoleBalance();
        }

        // Hook for channel-specific level handling; empty by default.
        updatelevel();
    }

    /**
     * Empty by default; subclasses override as needed.
     */
    protected void updatelevel(){

    }

    /**
     * <p>
     * 开始支付或充值流程。渠道接入者需要在合适的时机调用此方法发起充值请求。
     * </p>
     * <p>
     * 子类需要在此方法中实现渠道内的支付逻辑。
     * </p>
     *
     * @param activity 支付所依赖的 android activity
     * @param params 支付参数。
     * @param listener 支付回调。
     */
    public abstract void TALTEVELPay(Activity activity,PayParams params,Listener.PayListener listener);

    /**
     * 通过 itemIds 查询 itemId 对应的商品信息，渠道接入者需要在合适的时机调用
     *
     * @param activity 调用此方法的 Activity 对象
     * @param itemIds 商品 id 列表
     * @param listener 查询回调监听
     */
    public abstract void TALTEVELQueryProductList(Activity activity, String itemIds,Listener.QueryProductsListener listener);

    /**
     * 进入个人中心页面
     *
     * @param activity 调用此方法的 Activity 对象
     * @param gameInfo 游戏信息
     */
    public void TALTEVELUserCenter(Activity activity, String gameInfo) {
        // Default only logs; channels with a user center override it.
        Logger.d("call userCenter method -> params: " + gameInfo);
    }

    /**
     * 检查未完成的订单并进行补单
     * @param activity
     * @param listener
     */
    public abstract void TALTEVELCheckUnFinishedOrder(Activity activity, ConsumeListener listener);

    /**
     * 退出游戏时，执行此方法， 关闭游戏和SDK渠道
     *
     * @param activity 主 activity
     * @param exitListener 退出信息回调
     */
    public abstract void TALTEVELExit(Activity activity, Listener.ExitListener exitListener);

}
