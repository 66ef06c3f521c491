/*
 * Stores the application context in a static at creation, for code that has no Context, and loads
 * InitParams through PropertyUtils. getContext returns null until onCreate has run.
 */
package com.taltevel.helper;

import android.app.Application;
import android.content.Context;

import com.taltevel.helper.model.InitParams;

/**
 * 游戏的 Application（须在 Manifest 中注册），启动时读取 assets/lk_abroad.cfg
 */
public class OKApplication extends Application {
    private static Context mContext;
    private InitParams initParams;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initParams = PropertyUtils.getInitParams(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public InitParams getInitParams() {
        return initParams;
    }
}
