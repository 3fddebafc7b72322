/*
 * Adds nothing to IcityBean except a toString that lists the type, id, name and gotoUrl.
 */
package com.caldanor.shanxi.main.common.bean;

/**
 * icity:// 链接中 data 参数的内容，与点击事件同形，交给 MyApplication.clickEvent 打开
 */
public class DeepLinkBean extends IcityBean {

    @Override
    public String toString() {
        return "DeepLinkBean{type=" + getType() + ", id=" + getId() + ", name=" + getName() + ", gotoUrl=" + getGotoUrl() + "}";
    }
}
