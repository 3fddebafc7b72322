/*
 * Both methods delegate to Md5Utils.GetMD5Code. The request token hashes the stored access token
 * joined directly to the server time string, with no separator between them.
 */
package com.caldanor.shanxi.base.util;

/**
 * 访问令牌与密码的加密
 */
public class TokenUtil {

    /**
     * @param accessToken 启动时取得的访问令牌
     * @param serverTime  getDateTime 返回的服务器时间
     * @return 本次请求用的 access_token：MD5(accessToken + serverTime)
     */
    public static String encryptToken(String accessToken, String serverTime) throws Exception {
        return Md5Utils.GetMD5Code(accessToken + serverTime);
    }

    /**
     * @return 提交给服务器的密码，与 Md5Utils.GetMD5Code 相同
     */
    public static String encrypt(String password) throws Exception {
        return Md5Utils.GetMD5Code(password);
    }
}
