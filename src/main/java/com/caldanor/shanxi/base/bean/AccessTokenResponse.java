/*
 * Carries the fields of one token grant: the token string, its scope, an expiry count, a device
 * token and a state value of open type. Each is stored and returned as given.
 */
package com.caldanor.shanxi.base.bean;

/**
 * 功能描述：获取 tonken
 */
public class AccessTokenResponse {
    /**
     * access_token : <access_token>
     * scope : ajgl
     * state : null
     * expires_in : 3600
     * device_token : null
     */
    private String access_token;
    private String scope;
    /**
     * Typed Object because the sample shows only null here, so its runtime type is open and a
     * caller must check it before casting.
     */
    private Object state;
    /**
     * A primitive long, so a reply that lacks this key leaves it at 0 rather than null. Nothing
     * here compares it with a clock.
     */
    private long expires_in;
    private String device_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
