package com.taltevel.helper.utils;

/**
 * 启动时用到的 string 资源名
 */
public class Define {

    /**
     * 游戏主页 activity 类名的资源名
     */
    public static final byte[] gameClassName = {71, 97, 109, 101, 67, 108, 97, 115, 115, 78, 97, 109, 101};

    /**
     * 以 NEW_TASK|SINGLE_TOP 重新启动时进入的 activity 类名的资源名
     */
    public static final byte[] gameMainName = {71, 97, 109, 101, 77, 97, 105, 110, 65, 99, 116, 105, 118, 105, 116, 121};

    /**
     * CMCC 入口 activity 类名的资源名
     */
    public static final byte[] cmccEnterName = {67, 109, 99, 99, 69, 110, 116, 101, 114, 78, 97, 109, 101};
}
