/*
 * Holds account profile text such as contact handles, nickname, phone number and identity details,
 * with a plain getter and setter for each field.
 */
package com.caldanor.shanxi.main.user.bean;

public class MyAccountBean {

    /**
     * Every field is a String that defaults to null, so a value must be checked for null before
     * use, for example before calling length().
     */
    private String qqName;
    private String mobilePhone;
    private String nicKName;
    private String weixinAccount;
    private String idcard;
    private String realname;
    /**
     * realstatus and realfailure are text, so a state check against realstatus needs equals rather
     * than ==.
     */
    private String realstatus;
    /**
     * idcard and idcardnum are two distinct fields; nothing here copies one into the other, so
     * each must be set on its own.
     */
    private String idcardnum;
    private String realfailure;

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getQqName() {
        return qqName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setNicKName(String nicKName) {
        this.nicKName = nicKName;
    }

    public String getNicKName() {
        return nicKName;
    }

    public void setWeixinAccount(String weixinAccount) {
        this.weixinAccount = weixinAccount;
    }

    public String getWeixinAccount() {
        return weixinAccount;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealstatus() {
        return realstatus;
    }

    public void setRealstatus(String realstatus) {
        this.realstatus = realstatus;
    }

    public String getRealfailure() {
        return realfailure;
    }

    public void setRealfailure(String realfailure) {
        this.realfailure = realfailure;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }
}
