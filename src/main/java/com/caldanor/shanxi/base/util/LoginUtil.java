/*
 * Reads the login flag from MyApplication, opens the password login page, or returns to the home
 * screen on a chosen tab.
 */
package com.caldanor.shanxi.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;

/**
 * 登录状态与登录跳转
 */
public class LoginUtil {

    public static boolean isLogin(Context context) {
        return MyApplication.get().getIsLogin();
    }

    /**
     * 打开登录页；登录页关闭后回到当前页面
     *
     * @param backClassName 登录前所在页面（或首页标签页）的类名
     */
    public static void jumptoLoginFromDetail(Activity activity, String backClassName) {
        activity.startActivity(new Intent(activity, LoginPwdActivity.class));
    }

    /**
     * 回到首页（清掉其上的页面），并切到 className 所指的标签页（extra "className"）
     */
    public static void jumpLoginBack(Activity activity, String className) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes the pages above an existing MainActivity, and SINGLE_TOP delivers this
        // intent to that instance through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("className", className);
        activity.startActivity(intent);
    }
}
