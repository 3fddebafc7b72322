/*
 * Wraps one shared Gson instance, which is safe to share across threads, and turns any parse
 * failure into null.
 */
package com.caldanor.shanxi.base.json;

import com.google.gson.Gson;

/**
 * JSON 解析（Gson）
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * @return 解析得到的对象；输入为空或格式不对时返回 null
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
