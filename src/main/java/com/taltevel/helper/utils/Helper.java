/*
 * Startup helpers: reading a value from the assets config file, and showing the splash drawable,
 * where the image's aspect ratio chooses the screen orientation.
 */
package com.taltevel.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import com.taltevel.constant.Constant;

import java.io.InputStream;
import java.util.Properties;

/**
 * 启动页工具
 */
public class Helper {
    private static final String SPLASH_DRAWABLE = "lk_splash";

    /**
     * 读取 assets/lk_abroad.cfg 中 key 对应的值，没有该项或读取失败时返回 null
     */
    public static String getAssetsDataByKey(Context context, String key) {
        try {
            // The file is opened and parsed again on each call; nothing is cached.
            InputStream in = context.getAssets().open(Constant.CONFIG_FILE);
            Properties props = new Properties();
            props.load(in);
            in.close();
            // Returns null when the key is absent. Any failure, such as a missing file, is logged
            // and also returns null.
            return props.getProperty(key);
        } catch (Exception e) {
            Logger.e("getAssetsDataByKey " + key + " : " + e);
            return null;
        }
    }

    /**
     * 显示启动图，返回启动图对应的屏幕方向；没有启动图时返回 -1000
     */
    public static int setImageRes(Activity activity, SplashView view) {
        // getIdentifier returns 0 when no drawable named lk_splash exists, and the method then
        // returns -1000, which is not an ActivityInfo orientation value.
        int id = activity.getResources().getIdentifier(SPLASH_DRAWABLE, "drawable", activity.getPackageName());
        if (id == 0) {
            return -1000;
        }
        Drawable splash = activity.getResources().getDrawable(id, activity.getTheme());
        view.setImageDrawable(splash);
        // Width ≥ height gives landscape, so a square image counts as landscape. For example,
        // 1920x1080 gives landscape and 1080x1920 gives portrait. A drawable with no intrinsic
        // size reports -1 for both, which also gives landscape.
        return splash.getIntrinsicWidth() >= splash.getIntrinsicHeight()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
