/*
 * An ImageView set to CENTER_CROP, so the splash fills the view and the edges are cropped when the
 * aspect ratios differ.
 */
package com.taltevel.helper.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 启动图
 */
public class SplashView extends ImageView {

    public SplashView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
