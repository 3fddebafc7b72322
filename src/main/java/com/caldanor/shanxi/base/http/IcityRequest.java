/*
 * Builds a form POST from a string map, resolving the URL through GovRequest.fullUrl and sending
 * it with the shared OkHttpUtils client. The raw body and a code parsed from it are handed to the
 * subclass's two abstract callbacks.
 */
package com.caldanor.shanxi.base.http;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

/**
 * 表单 POST 请求：构造即发出，回调在主线程。
 * onIcityResponse 的 code 取自返回 JSON 的 "code" 字段（缺少或无法解析时为 0）。
 */
public abstract class IcityRequest {

    public IcityRequest(boolean showDialog, Context context, String url, Map<String, String> params) {
        PostFormBuilder builder = OkHttpUtils.post().url(GovRequest.fullUrl(url));
        // A null map sends an empty form instead of failing.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                onIcityError(call, e);
            }

            @Override
            public void onResponse(String response) {
                // The code is parsed before the callback is called; a body that is not JSON still
                // reaches onIcityResponse, with code 0.
                onIcityResponse(codeOf(response), response);
            }
        });
    }

    /** 与四参数形式相同，其余开关不改变请求 */
    public IcityRequest(boolean showDialog, boolean flag, Context context, String url, Map<String, String> params,
                        boolean flag2, boolean flag3) {
        this(showDialog, context, url, params);
    }

    /**
     * optInt also accepts a numeric string, so {"code":"200"} gives 200. A missing key, a
     * non-numeric value or a body that is not a JSON object all give 0.
     */
    static int codeOf(String response) {
        try {
            return new JSONObject(response).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    public abstract void onIcityError(Call call, Exception e);

    public abstract void onIcityResponse(int code, String response);
}
