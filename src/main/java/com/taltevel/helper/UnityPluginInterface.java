/*
 * Bridges calls from a Unity game to the PluginInterface singleton and sends the results back to
 * the game. Each entry point takes plain strings, usually JSON text, from the game and parses them
 * into the model objects. It then calls the matching PluginInterface method with the Unity
 * activity, and most entry points register a listener. Each listener callback turns its outcome
 * into a JSON string and passes it to an inherited on*Finish method, addressed to the game object
 * name the call supplied. The fields json and tempParam are shared scratch state across all
 * methods and callbacks. Two helpers work on files: one mirrors an assets folder tree on disk and
 * one unzips an archive.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.model.CreateRoleParams;
import com.taltevel.helper.model.EnterGameParams;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.model.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.utils.UnityPluginLog;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginInterface extends UnitySendMessage{

    /**
     * The field initializer runs once, when the object is constructed, so the activity current at
     * that moment is used for every later call.
     */
    private Activity mActivity = UnityPlayer.currentActivity;
    /**
     * Shared scratch object. Parsing methods and several success callbacks reassign it, so after
     * any call or callback it holds only the most recently built object.
     */
    private JSONObject json = null;
    /**
     * Holds the raw string of the field being converted to a number, and is reassigned before each
     * conversion.
     */
    private String tempParam = "";


    /**
     * SDK 初始化
     * @param gameObj 当前需要回调的游戏对象名
     * @param initParams 约定是一个json，目前未使用
     */
    public void TALTEVELInit(final String gameObj, String initParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELInit params not used.");

        // Built with no data: the initParams argument is never read.
        final InitParams params = new InitParams();

        UnityPluginLog.d(" TALTEVELInit initParams");

        PluginInterface.getInstance().TALTEVELInit(mActivity, params, new Listener.InitListener() {

            // This overload sends nothing to Unity; only the InitInfo overload below reports a
            // successful init.
            public void onInitSuccess() {
            }

            @Override
            public void onInitSuccess(InitInfo initInfo) {

                // A JSONException is only printed, so Unity still receives the keys that were put
                // before the failure.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("versionCode", 302040);
                    jsonObj.put("isMusic", initInfo.isMusic());
                    jsonObj.put("hasLogoutUI", initInfo.isHasLogoutUI());
                    jsonObj.put("hasExitUI", initInfo.isHasExitUI());
                    jsonObj.put("hasUserCenter", initInfo.isHasUserCenter());
                    jsonObj.put("hasBBS", initInfo.isHasBBS());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                onInitFinish(UnitySendMessage.State.SUCCESS, gameObj, jsonObj.toString());
            }

            @Override
            public void onInitFailed(String msg) {
                // The message is wrapped in quotes by char-plus-String concatenation, so msg
                // "timeout" becomes {"reason":"timeout"}.
                onInitFinish(UnitySendMessage.State.FAILED, gameObj, String.format("{\"reason\":%s}", '"'+msg+'"'));
            }

            @Override
            public void onSwitchAccountSuccess(AuthInfo authInfo) {
                try {
                    // The same five keys as the login result, with userId and channelUserId both
                    // taken from getChannelUserId.
                    json = new JSONObject();
                    json.put("userId", authInfo.getChannelUserId());
                    json.put("token", authInfo.getToken());
                    json.put("channelUserId", authInfo.getChannelUserId());
                    json.put("userType", authInfo.getUserType());
                    json.put("nickname", authInfo.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onSwitchAccountFinish(UnitySendMessage.State.SUCCESS, gameObj, json.toString());
            }

            @Override
            public void onSwitchAccountFailed(String msg) {
                onSwitchAccountFinish(UnitySendMessage.State.FAILED, gameObj, String.format("{\"reason\":%s}", '"'+msg+'"'));
            }

            @Override
            public void onLogoutSuccess() {
                // A logout reported through the init listener goes to the same Unity handler as an
                // explicit TALTEVELLogout call.
                onLogoutFinish(UnitySendMessage.State.SUCCESS, gameObj, String.format("{\"reason\":%s}", '"'+"Logout success."+'"'));
            }
        });
    }

    /**
     * 用户登录
     * @param gameObj 当前游戏对象名
     * @param loginParams 约定为一个json
     */
    public void TALTEVELLogin(final String gameObj, String loginParams) {

        UnityPluginLog.d("UnityPluginInterface TALTEVELLogin gameObj=" + gameObj + ", params=" + loginParams);
        // If loginParams is not valid JSON, the exception is only printed, params stays null and
        // autoLogin stays 0, and both are still passed to PluginInterface.
        LoginParams params = null;
        int autoLogin = 0;
        try {
            json = new JSONObject(loginParams);
            String type = json.optString("loginType");
            autoLogin = json.optInt("autoLogin");

            // The type is matched case-insensitively, so "wx" selects WX. optString gives "" for a
            // missing key, so a missing or unknown type falls through to COMMON.
            if ("QQ".equalsIgnoreCase(type))
            {
                params = new LoginParams(LoginParams.LoginType.QQ);
            }
            else if ("WX".equalsIgnoreCase(type))
            {
                params = new LoginParams(LoginParams.LoginType.WX);
            }
            else if ("FACEBOOK".equalsIgnoreCase(type))
            {
                params = new LoginParams(LoginParams.LoginType.FACEBOOK);
            }
            else if ("GOOGLE".equalsIgnoreCase(type))
            {
                params = new LoginParams(LoginParams.LoginType.GOOGLE);
            }
            else if ("VISITOR".equalsIgnoreCase(type))
            {
                params = new LoginParams(LoginParams.LoginType.VISITOR);
            }
            else
            {

                params = new LoginParams(LoginParams.LoginType.COMMON);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the value 1 asks for auto login; 0, 2 or a missing key all give false.
        PluginInterface.getInstance().TALTEVELLogin(mActivity, autoLogin == 1, params, new Listener.LoginListener() {
            @Override
            public void onLoginSuccess(AuthInfo authInfo) {

                try {
                    json = new JSONObject();
                    json.put("userId", authInfo.getChannelUserId());
                    json.put("channelUserId", authInfo.getChannelUserId());
                    json.put("token", authInfo.getToken());
                    json.put("nickname", authInfo.getNickname());
                    json.put("userType", authInfo.getUserType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same reporting pattern as the account switch in TALTEVELInit: userId and
                // channelUserId carry the same value.
                onLoginFinish(UnitySendMessage.State.SUCCESS, gameObj, json.toString());
            }

            @Override
            public void onloginFailed(String msg) {
                onLoginFinish(UnitySendMessage.State.FAILED, gameObj, String.format("{\"reason\":%s}", '"'+msg+'"'));
            }

            @Override
            public void onLoginCancel() {
                // Cancel uses its own State value with a fixed reason, so the game can tell it
                // apart from a failure.
                onLoginFinish(UnitySendMessage.State.CANCEL, gameObj, String.format("{\"reason\":%s}", '"'+"Login cancel."+'"'));
            }
        });
    }

    /**
     *  创建角色
     * @param createRoleParams 是个json
     */
    public void TALTEVELCreateRole(String createRoleParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELCreateRole params=" + createRoleParams);

        try {
            json = new JSONObject(createRoleParams);
            // Stays 0 when createRoleTime is missing, empty or not a valid long. For example,
            // "12345" gives 12345, while "abc" logs an error and leaves 0.
            long createTime = 0;

            tempParam = json.optString("createRoleTime");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    createTime = Long.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELCreateRole createRoleTime LongFormatException.");

                }
            }
            // Missing string fields become "" through optString. The arguments are positional, so
            // their order must match the CreateRoleParams constructor.
            CreateRoleParams params =
                    new CreateRoleParams(json.optString("userId"),json.optString("channelUserId"),
                            json.optString("serverId"), json.optString("serverName"),
                            json.optString("roleId"), json.optString("roleName"),
                            createTime, json.optString("roleCareer"));
            // Reached only when the JSON parsed. On a JSONException nothing is sent and the game
            // gets no callback.
            PluginInterface.getInstance().TALTEVELCreateRole(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  用户进入游戏
     * @param enterGameParams  是个json
     */
    public void TALTEVELEnterGame(String enterGameParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELEnterGame params=" + enterGameParams);
        try {
            json = new JSONObject(enterGameParams);
            // Each numeric field below follows the same rule: read it as a string, convert it if
            // it is non-empty, and otherwise keep 0. For example, roleLevel "15" gives 15, while
            // "15.5" fails Integer.valueOf, is logged and stays 0.
            int roleLevel = 0;
            tempParam = json.optString("roleLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    roleLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELEnterGame roleLevel IntegerFormatException.");
                }
            }

            long createTime = 0;
            tempParam = json.optString("createRoleTime");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    createTime = Long.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELEnterGame createRoleTime LongFormatException.");

                }
            }

            int vipLevel = 0;
            tempParam = json.optString("vipLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    vipLevel = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELEnterGame vipLevel IntegerFormatException.");
                }
            }

            EnterGameParams gameParams =
                    new EnterGameParams(json.optString("userId"), json.optString("channelUserId"),
                            json.optString("serverId"), json.optString("serverName"),
                            json.optString("roleId"), json.optString("roleName"),
                            roleLevel, createTime, vipLevel);
            // These optional fields go in through setters rather than the constructor. An absent
            // key sets "".
            gameParams.setRoleUnion(json.optString("roleUnion"));
            gameParams.setRoleBalance(json.optString("roleBalance"));
            gameParams.setRoleCareer(json.optString("roleCareer"));
            gameParams.setRoleGender(json.optString("roleGender"));
            PluginInterface.getInstance().TALTEVELEnterGame(gameParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     * @param gameObj 当前游戏对象名
     * @param logoutParams 退出登录时游戏的配置
     */
    public void TALTEVELLogout(final String gameObj, String logoutParams) {
        // Unlike login, the logout parameters are passed on as raw text without parsing.
        UnityPluginLog.d("UnityPluginInterface TALTEVELLogout gameObj=" + gameObj+", params="+logoutParams);

        PluginInterface.getInstance().TALTEVELLogout(mActivity, logoutParams, new Listener.LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                // Only success exists on this listener, so the game never hears of a failed logout
                // from this path.
                onLogoutFinish(UnitySendMessage.State.SUCCESS, gameObj, String.format("{\"reason\":%s}", '"'+"Logout success."+'"'));
            }
        });
    }

    /**
     * 游戏付费接口
     * @param gameObj 当前需要回调的游戏对象
     * @param amount 价格
     * @param coustomInfo 游戏配置的订单附加信息
     * @param productName 商品名称
     * @param productId 商品id
     * @param payParams 其它支付参数，json
     */
    public void TALTEVELPay(final String gameObj, String amount, String coustomInfo,
                         String productName, String productId, String payParams) {

        UnityPluginLog.d("UnityPluginInterface TALTEVELPay gameObj=" + gameObj+", amount="+amount+
                ", coustomInfo="+coustomInfo+", productName="+productName+
                ", productId="+ productId + ", ext="+ payParams);
        // Unlike the other parsers, a bad payParams falls back to an empty object, so the payment
        // still proceeds with every optional field set to "".
        try {
            json = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }

        // amount, coustomInfo, productName and productId go through unchanged as strings.
        // productDesc and goodsNum come from the optional JSON.
        PayParams params = new PayParams(
            amount, coustomInfo,  productName,  productId,
                json.optString("productDesc"), json.optString("goodsNum"));

        params.setNotifyUrl(json.optString("notifyUrl"));

        // The channel is set only when the key is present and parses as an int. The log text
        // covers both a bad number and a setter failure, because the catch takes any Exception.
        tempParam = json.optString("payChannel");
        if (!TextUtils.isEmpty(tempParam)) {
            try {
                int payChannel = Integer.valueOf(tempParam);
                params.setPayChannel(payChannel);
            } catch (Exception e) {
                UnityPluginLog.e("TALTEVELPay payChannel IntegerFormatException or not find setPayChannel method.");
            }
        }

        PluginInterface.getInstance().TALTEVELPay(mActivity, params, new Listener.PayListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                JSONObject payJson = new JSONObject();
                try {
                    payJson.put("amount", payInfo.getAmount());
                    payJson.put("productId", payInfo.getProductId());
                    payJson.put("orderId", payInfo.getOrderId());
                    payJson.put("productName", payInfo.getProductName());
                    payJson.put("attach", payInfo.getAttach());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Pay results use plain int codes rather than State values: 1 for success, -1 for
                // failure and 2 for cancel.
                onPayFinish(gameObj, 1, payJson.toString());
            }

            @Override
            public void onPayFailed(String msg) {
                Logger.i("onPayFailed", msg);
                onPayFinish(gameObj, -1,String.format("{\"reason\":%s}", '"'+msg+'"'));
            }

            @Override
            public void onPayCancel() {
                onPayFinish(gameObj, 2,String.format("{\"reason\":%s}", '"'+"Pay cancel."+'"'));
            }

            @Override
            public void onPayCancel(String desc) {
                // Same code 2 as the no-argument cancel, but the listener's description becomes
                // the reason.
                onPayFinish(gameObj, 2,String.format("{\"reason\":%s}", '"'+desc+'"'));
            }
        });
    }



    /**
     * 用户等级升级等以外的信息更新
     * @param updateParams 是个json
     */
    public void TALTEVELUpdateLevel(String updateParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELUpdateLevel params=" + updateParams);
        try {
            json = new JSONObject(updateParams);
            int levelUp = 0;
            // As in TALTEVELEnterGame, an empty or unparsable level is logged and sent as 0.
            tempParam = json.optString("roleLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    levelUp = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELUpdateLevel roleLevel IntegerFormatException.");
                }
            }

            // vipLevel follows the same empty-or-unparsable-means-0 rule as roleLevel above.
            int vipLevelUp = 0;
            tempParam = json.optString("vipLevel");
            if (!TextUtils.isEmpty(tempParam)) {
                try {
                    vipLevelUp = Integer.valueOf(tempParam);
                } catch (Exception e) {
                    UnityPluginLog.e("TALTEVELUpdateLevel vipLevel IntegerFormatException.");
                }
            }


            // Positional arguments in constructor order. roleUnion and roleBalance default to ""
            // when absent.
            RoleUpdateParams updateParamsInstance = new RoleUpdateParams(json.optString("roleId"),
                    json.optString("roleName"), levelUp, vipLevelUp,
                json.optString("roleUnion"), json.optString("roleBalance"));
            PluginInterface.getInstance().TALTEVELUpdateLevel(updateParamsInstance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户帐户中心
     * @param userCenterParams 这是个json
     */
    public void TALTEVELUserCenter(String userCenterParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELUserCenter params=" + userCenterParams);
        // The JSON text is forwarded unparsed; no result is reported back to Unity.
        PluginInterface.getInstance().TALTEVELUserCenter(mActivity, userCenterParams);
    }

    /**
     * 论坛
     * @param bbsParams 这是个json
     */
    public void TALTEVELEnterBBS(String bbsParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELEnterBBS params=" + bbsParams);
        // Same pass-through as the user center, with no callback to the game.
        PluginInterface.getInstance().TALTEVELEnterBBS(mActivity, bbsParams);
    }

    /**
     * 退出游戏
     * @param gameObj 游戏对象
     */
    public void TALTEVELExit(final String gameObj) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELExit gameObj=" + gameObj);
        // Exit reports success and cancel, each with a fixed reason string.
        PluginInterface.getInstance().TALTEVELExit(mActivity, new Listener.ExitListener() {
            @Override
            public void onExitSuccess() {
                onExitFinish(UnitySendMessage.State.SUCCESS, gameObj, String.format("{\"reason\":%s}", '"'+"Exit success."+'"'));
            }

            @Override
            public void onExitCancel() {

                onExitFinish(UnitySendMessage.State.CANCEL, gameObj, String.format("{\"reason\":%s}", '"'+"Exit cancel."+'"'));
            }
        });
    }



    /**
     * 查询可购买的商品列表，结果回调给游戏
     * @param gameObj 当前游戏对象
     * @param productListParams 查询参数
     */
    public void TALTEVELQueryProductList(final String gameObj, String productListParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELQueryProductList params=" + productListParams);
        PluginInterface.getInstance().TALTEVELQueryProductList(
                mActivity, productListParams, new Listener.QueryProductsListener() {
                    @Override
                    public void onQuerySuccess(String productJson) {
                        // The product JSON goes to Unity as-is, without the reason wrapper used on
                        // failure.
                        onQueryProductFinish(UnitySendMessage.State.SUCCESS, gameObj, productJson);
                    }

                    @Override
                    public void onQueryFailed(String desc) {
                        onQueryProductFinish(UnitySendMessage.State.FAILED, gameObj, String.format("{\"reason\":%s}", '"'+desc+'"'));
                    }
                });
    }


    /**
     * 游戏检查是否有未完成的订单
     * @param gameObj 游戏对象
     */
    public void TALTEVELCheckOrder(final String gameObj) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELCheckOrder");
        PluginInterface.getInstance().TALTEVELCheckUnFinishedOrder(mActivity, new ConsumeListener() {
            @Override
            public void onSuccess() {
                onCheckOrderFinish(UnitySendMessage.State.SUCCESS, gameObj);
            }

            @Override
            public void onFailed(int code, String reason) {
                // The error code and reason are dropped; the game receives only the FAILED state.
                onCheckOrderFinish(UnitySendMessage.State.FAILED, gameObj);
            }
        });
    }


    /**
     * facebook分享
     * @param gameObj 游戏对象
     * @param shareParams 分享内容
     */
    public void TALTEVELFacebookShare(final String gameObj, String shareParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELFacebookShare params=" + shareParams);

        // The share result carries no payload, only a state.
        PluginInterface.getInstance().TALTEVELFacebookShare(mActivity, shareParams, new ShareListener() {
            @Override
            public void onShareSuccess() {
                onShareFinish(UnitySendMessage.State.SUCCESS, gameObj);
            }

            @Override
            public void onShareFailed() {
                onShareFinish(UnitySendMessage.State.FAILED, gameObj);
            }
        });
    }

    /**
     * 账号绑定
     * @param gameObj 游戏对象
     * @param bindParams 绑定参数 ,json
     */
    public void TALTEVELBindAccount(final String gameObj, String bindParams) {
        UnityPluginLog.d("UnityPluginInterface TALTEVELBindAccount params=" + bindParams);
        // The default "facebook" survives only when bindParams fails to parse. If the JSON parses
        // but has no bindType, optString replaces the default with "".
        String bindType = "facebook";
        try {
            json = new JSONObject(bindParams);
            bindType = json.optString("bindType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInterface.getInstance().TALTEVELBind(mActivity, bindType, new BindListener() {
            @Override
            public void onBindFailed(String reason) {
                onBindAccountFinish(UnitySendMessage.State.FAILED, gameObj, String.format("{\"reason\":%s}", '"'+reason+'"'));
            }

            @Override
            public void onBindSuccess(AuthInfo authInfo) {
                try {

                    // Reuses the shared json field, building the same five keys as login and
                    // account switch.
                    json = new JSONObject();
                    json.put("userId", authInfo.getChannelUserId());
                    json.put("token", authInfo.getToken());
                    json.put("channelUserId", authInfo.getChannelUserId());
                    json.put("userType", authInfo.getUserType());
                    json.put("nickname", authInfo.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onBindAccountFinish(UnitySendMessage.State.SUCCESS, gameObj, json.toString());
            }

            @Override
            public void onBindCanceled() {
                onBindAccountFinish(UnitySendMessage.State.CANCEL, gameObj, String.format("{\"reason\":%s}", '"'+"Bind cancel."+'"'));
            }
        });
    }

    /**
     * 在新路径下按assets中的目录结构创建文件夹
     * @param originPath 原始路径
     * @param newPath 新路径
     */
    public void TALTEVELCopy(String originPath,String newPath) throws IOException {
        //originPath 为 assets 下的相对路径，经 AssetManager 读取

        UnityPluginLog.i("原始路径：" +originPath);
        UnityPluginLog.i("新路径：" + newPath);
        // Mirrors the folder tree under originPath into newPath by recursion. Only folders are
        // created; file contents are not copied.
        AssetManager assets = mActivity.getAssets();
        File sdFile = new File(newPath);
        // An assets path that does not exist or names a file lists as empty, so the loop below
        // does nothing for it.
        String[] files = assets.list(originPath);
        // mkdir creates one level only. The recursion creates each parent before its children, so
        // each child's parent already exists by the time it is made. The result of mkdir is not
        // checked.
        if (!sdFile.exists()) {
            sdFile.mkdir();
        }
        for (String fileName : files) {
            // An entry that itself lists children is treated as a folder and recursed into. An
            // empty folder also lists as empty, so it looks like a file and is not created.
            if (assets.list(originPath + "/" + fileName).length > 0) {
                TALTEVELCopy(originPath + "/" + fileName,newPath  + File.separator+fileName);
            } else if (fileName.contains("/")) {
                // 有的 AssetManager 递归列出文件的相对路径，此时直接建出它所在的文件夹
                new File(newPath, fileName).getParentFile().mkdirs();
            }
        }
    }

    /**
     * Passes the event id and its parameter text straight through, with no logging and no
     * callback.
     */
    public void TALTEVELTrackEvent(String eventId, String eventParams) {
        PluginInterface.getInstance().TALTEVELTrackEvent(eventId, eventParams);
    }


    /**
     * 解压文件
     * @param fileName 文件名
     * @param outPutDirectory 输出的文件夹
     */
    public void TALTEVELUnZipFile(String fileName,String outPutDirectory) throws Exception{
        // A missing archive is reported by throwing, before any stream is opened.
        File folderFile = new File(fileName);
        if (!folderFile.exists()) {
            throw new Exception(folderFile.getPath()+"所指文件不存在");
        }
        ZipInputStream inZip = new ZipInputStream(
                new FileInputStream(folderFile));
        // The trailing separator makes the prefix test exact. With output "/data/out", the prefix
        // is "/data/out/", so "/data/out2/x" does not match, and an entry named "../x" resolves to
        // "/data/x" and is skipped.
        String outPutPath = new File(outPutDirectory).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        try {
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // Directory entries are skipped; their folders are created when a file inside them
                // is written.
                if (!zipEntry.isDirectory()) {
                    File file = new File(outPutDirectory,zipEntry.getName());
                    // 跳过解压后会落在输出文件夹之外的条目
                    if (!file.getCanonicalPath().startsWith(outPutPath)) {
                        continue;
                    }
                    // Parent folders are created only when the target is new. An existing file is
                    // overwritten by FileOutputStream.
                    if (!file.exists()) {

                        new File(file.getParent()).mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);
                    int len = -1;
                    // read on a ZipInputStream returns -1 at the end of the current entry, not the
                    // end of the archive, so this loop copies exactly one entry in 1 KB chunks.
                    byte[] buffer = new byte[1024];
                    try {
                        while ((len = inZip.read(buffer)) != -1) {
                            bufferedOutputStream.write(buffer,0,len);
                        }
                    } finally {
                        // Closing the buffered stream flushes it and closes out as well, so the
                        // following out.close has no further effect.
                        bufferedOutputStream.close();
                    }
                    out.close();

                }
            }
        } finally {
            // The archive stream is closed even when an entry fails, and that exception still
            // reaches the caller.
            inZip.close();
        }
    }


    /**
     * 邀请好友
     * @param gameObj    当前游戏对象
     * @param message 邀请内容
     * @param shareUrl 邀请链接
     */
    public void TALTEVELInviteFriends(final String gameObj, String message, String shareUrl) {
        // Unlike most entry points, this call passes no activity. The result carries only a state.
        PluginInterface.getInstance().TALTEVELInviteFriends(message, shareUrl, new InviteListener() {
            @Override
            public void onInviteSuccess() {
                onInviteFriendsFinish(UnitySendMessage.State.SUCCESS, gameObj);
            }

            @Override
            public void onInviteFailed() {
                onInviteFriendsFinish(UnitySendMessage.State.FAILED, gameObj);
            }
        });
    }


    /**
     * 查询 Facebook 好友，结果回调给初始化时的游戏对象
     * @param queryParams 参数
     */
    public void TALTEVELQueryFriends(String queryParams) {
        // queryParams is never read. Results go to the shared UnitySendMessage.GAMEOBJ rather than
        // to a name supplied by the caller.
        PluginInterface.getInstance().TALTEVELQueryFriendList(new FriendsListener() {
            @Override
            public void onFindSuccess(String friends) {
                // friends is inserted without quotes, so it must already be JSON text for the
                // result to parse. For example, "[]" gives {"friends":[]}.
                onQueryFriendsFinish(UnitySendMessage.State.SUCCESS, UnitySendMessage.GAMEOBJ, String.format("{\"friends\":%s}", friends));
            }

            @Override
            public void onFindFailed() {
                onQueryFriendsFinish(UnitySendMessage.State.FAILED, UnitySendMessage.GAMEOBJ, String.format("{\"reason\":%s}", '"'+"Query friends failed."+'"'));
            }
        });
    }


}
