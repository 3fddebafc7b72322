/*
 * Both constructors pass the URL through fullUrl and send it with the shared OkHttpUtils client,
 * delivering either outcome to the same callback, which forwards to the subclass's two abstract
 * methods.
 */
package com.caldanor.shanxi.base.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.Call;

/**
 * 政务接口请求：构造即发出，回调在主线程。
 * 两参数形式为 GET，返回正文（如 getDateTime 的服务器时间）；带 JSONObject 的形式把对象的键值作为表单提交。
 */
public abstract class GovRequest {

    /** 以 "/" 开头的相对地址所用的主机 */
    public static final String HOST = "http://www.sxzwfw.gov.cn";

    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructors call execute.
     */
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e) {
            onGovError(call, e);
        }

        @Override
        public void onResponse(String response) {
            onGovSuccess(response);
        }
    };

    public GovRequest(String url, String tag) {
        OkHttpUtils.get().url(fullUrl(url)).build().execute(callback);
    }

    public GovRequest(String url, String tag, String tag2, JSONObject params) {
        PostFormBuilder builder = OkHttpUtils.post().url(fullUrl(url));
        // optString turns numbers, booleans and nested values into their text form, so every field
        // goes out as a plain form value.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.addParams(key, params.optString(key));
        }
        builder.build().execute(callback);
    }

    static String fullUrl(String url) {
        return url.startsWith("/") ? HOST + url : url;
    }

    public abstract void onGovSuccess(String result);

    public abstract void onGovError(Call call, Exception e);
}
