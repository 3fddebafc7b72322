package com.caldanor.shanxi.main.common.bean;

/**
 * icity:// 链接中 data 参数的内容
 */
public class DeepLinkBean {

    private String type;
    private int id;
    private String name;
    private String gotoUrl;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    @Override
    public String toString() {
        return "DeepLinkBean{type=" + type + ", id=" + id + ", name=" + name + ", gotoUrl=" + gotoUrl + "}";
    }
}
