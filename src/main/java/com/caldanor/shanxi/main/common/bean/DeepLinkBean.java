package com.caldanor.shanxi.main.common.bean;

/**
 * icity:// 链接中 data 参数的内容
 */
public class DeepLinkBean {

    private String type;
    private String id;
    private String name;
    private String gotoUrl;

    @Override
    public String toString() {
        return "DeepLinkBean{type=" + type + ", id=" + id + ", name=" + name + ", gotoUrl=" + gotoUrl + "}";
    }
}
