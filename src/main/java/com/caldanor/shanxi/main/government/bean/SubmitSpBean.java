/*
 * Parses the submit reply: an int state plus a DataBean holding the receive number and the query
 * password, both as strings.
 */
package com.caldanor.shanxi.main.government.bean;

/**
 * 在线申报提交（submitSP）的返回：流水号和查询密码
 */
public class SubmitSpBean {

    /**
     * Primitive, so a reply without state reads as 0 rather than null.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String receiveNum;
        private String password;

        public String getReceiveNum() {
            return receiveNum;
        }

        public String getPassword() {
            return password;
        }
    }
}
