/*
 * Adds the system status bar height to a view's top margin when the window draws under a
 * translucent status bar. It also supplies a device identifier that falls back to a persisted
 * random value when ANDROID_ID is missing or empty.
 */
package com.caldanor.shanxi.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 状态栏与设备标识
 */
public class StatusBarUtil {

    /**
     * 状态栏透明时，给顶部栏加上状态栏高度的上边距
     */
    public static void initMarginTopWithStatusBarHeight(View view, Activity activity) {
        // Only windows with the translucent status flag get the extra margin; otherwise the view
        // is left unchanged.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height is added to the existing top margin, so each call adds it again; views
        // without margin params are skipped.
        if (resId > 0 && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin += activity.getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * @return 设备标识：ANDROID_ID；取不到时用一次生成并保存的随机值
     */
    public static String getDEVICE_ID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        // The fallback id is kept under "deviceId" in the "kingw" preferences, so later calls
        // return the same value while the app data remains.
        SharedPreferences preferences = context.getSharedPreferences("kingw", Context.MODE_PRIVATE);
        id = preferences.getString("deviceId", null);
        if (id == null) {
            // A UUID with its dashes removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
