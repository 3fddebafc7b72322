/*
 * Holds the reply to a token check, in the same envelope of status and paging values with the
 * token nested under data. It has the same fields as AccessTokenBean but is a separate type, so
 * its DataEntity is a distinct class and values of one cannot be assigned to the other. Every
 * setter stores its argument and every getter returns it unchanged.
 */
package com.caldanor.shanxi.base.bean;

/**
 * 功能描述：检查 TOKEN 是否有效
 */
public class CheckAccessTokenResponse {
    /**
     * zip : 0
     * total : 0
     * route : null
     * data : {"access_token":"<access_token>"}
     * encrypt : 0
     * state : 1
     * message : null
     */

    private int zip;
    private int total;
    private String route;
    private DataEntity data;
    private int encrypt;
    /**
     * A primitive int, so a reply missing this key leaves it at 0, and a caller cannot tell a
     * missing state from a zero one.
     */
    private int state;
    private String message;

    public void setZip(int zip) {
        this.zip = zip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getZip() {
        return zip;
    }

    public int getTotal() {
        return total;
    }

    public String getRoute() {
        return route;
    }

    public DataEntity getData() {
        return data;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-static like its counterpart, so it needs an enclosing CheckAccessTokenResponse instance
     * to exist.
     */
    public class DataEntity {
        /**
         * access_token : <access_token>
         */

        private String access_token;

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
