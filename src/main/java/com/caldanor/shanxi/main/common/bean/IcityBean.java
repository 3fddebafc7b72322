/*
 * Plain holder for click event data: an int id, a type, a source, a code, a share flag and share
 * address, a display name and a target address, each with a getter and a setter. DeepLinkBean
 * extends this class, so fields and accessors added here also apply to deep-link data.
 */
package com.caldanor.shanxi.main.common.bean;

/**
 * 点击事件的数据（广告、消息），交给 MyApplication.clickEvent 打开对应页面
 */
public class IcityBean {

    /**
     * An int, so an id that is never set reads as 0.
     */
    private int id;
    private String type;
    private String comefrom;
    private String code;
    private String isShare;
    private String shareUrl;
    private String name;
    private String gotoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
