/*
 * Finds a string resource id by name in the app package, or 0 when absent.
 */
package com.taldatec.abroad.utils;

import android.content.Context;

/**
 * 按名称获取资源 id
 */
public class RTools {

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
