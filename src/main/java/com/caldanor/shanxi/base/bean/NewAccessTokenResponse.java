/*
 * Adds a result list of AccessTokenResponse entries to BaseBean, handing back and replacing the
 * same list object.
 */
package com.caldanor.shanxi.base.bean;

import java.util.List;

/**
 * 功能描述：获取access token实体类
 */
public class NewAccessTokenResponse extends BaseBean{

    List<AccessTokenResponse> result;

    public List<AccessTokenResponse> getResult() {
        return result;
    }

    public void setResult(List<AccessTokenResponse> result) {
        this.result = result;
    }
}
