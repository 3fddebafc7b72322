/*
 * Stand-in for com.zhy:okhttputils 2.5 (not served by any registry): the members this app calls.
 * Requests run on okhttp3; callbacks are posted to the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;
    private static Handler delivery;

    /** The app hands its one client in here; every request goes through it. */
    public static void initClient(OkHttpClient okHttpClient) {
        // Each call replaces the client here; okhttputils keeps the first client it was given and
        // ignores later calls.
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void runOnMainThread(Runnable runnable) {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        delivery.post(runnable);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
