/*
 * One shared logger that writes everything under a single tag; String.valueOf lets callers pass
 * any object, including null and exceptions, and log behaves the same as d.
 */
package com.caldanor.shanxi.base.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "shanxi";
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
