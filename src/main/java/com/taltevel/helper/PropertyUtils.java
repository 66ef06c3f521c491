/*
 * Reads settings from the lk_abroad.cfg asset as Java properties. getCfgByKey fetches one value
 * through the application context, while getInitParams builds the SDK start-up parameters from a
 * caller-supplied context; both reopen and reparse the asset on every call.
 */
package com.taltevel.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltevel.helper.model.InitParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置工具类
 * <p>
 * 获取assets目录下lk_abroad.cfg的内容
 *
 */
public class PropertyUtils {

    public static String getCfgByKey(String key) {
        String value = "";
        Properties props = new Properties();
        // A missing or unreadable asset only logs and leaves props empty, so the lookup below
        // returns null rather than the empty default.
        try (InputStream in = OKApplication.getContext().getAssets().open("lk_abroad.cfg")) {
            props.load(in);
        } catch (IOException e) {
            Log.i("LK", "not find lk_abroad.cfg");
            e.printStackTrace();
        }
        try {
            value = props.getProperty(key);
        } catch (Exception e) {
            Log.i("LK", "Exception: not find " + key + " on lk_abroad.cfg file !");
        }
        return value;
    }

    /**
     * 获取本地配置,lk_abroad.cfg
     *
     * @param context 上下文参数
     */
    public static InitParams getInitParams(Context context) {
        InitParams initParams = null;
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open("lk_abroad.cfg")) {
            props.load(in);
            String isDebug = props.getProperty("debug");
            // A missing or empty debug key leaves the result null, so callers get null both for
            // this and for any failure reading the asset.
            if (!TextUtils.isEmpty(isDebug)) {
                InitParams params;
                // Only the exact lowercase "true" picks the debug URLs; "TRUE" or "yes" selects
                // the release login.url and pay.url.
                if (isDebug.equals("true")) {
                    params = new InitParams(true, props.getProperty("login.url.debug"), props.getProperty("pay.url.debug"));
                } else {
                    params = new InitParams(false, props.getProperty("login.url"), props.getProperty("pay.url"));
                }

                params.setGameId(props.getProperty("gameId"));
                params.setChannelId(props.getProperty("channelId"));
                params.setChannelName(props.getProperty("channelName"));
                params.setChannelVersion(props.getProperty("channelVersion"));
                params.setLanguage(props.getProperty("language"));
                params.setAdjustToken(props.getProperty("adjust.token"));
                // Assigned last, so an exception while building params still returns null instead
                // of a half-built object.
                initParams = params;

            }
        } catch (Exception e) {
            Log.e("LK", "getInitParams by lk_abroad.cfg|exception:" + e.getMessage());
        }
        return initParams;
    }


}
