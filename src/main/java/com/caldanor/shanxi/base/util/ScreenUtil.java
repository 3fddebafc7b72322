/*
 * Reads the current display's width and height in pixels from the context's resources, so the
 * values follow the present orientation.
 */
package com.caldanor.shanxi.base.util;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
