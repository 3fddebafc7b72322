/*
 * Describes one entry in a message list, with text fields about the message and its category plus
 * two int values. The string fields start as empty strings, so their getters return "" rather than
 * null until a setter is handed null. The int fields start at 0. Instances can be written with
 * Java serialization under a fixed version id.
 */
package com.caldanor.shanxi.base.bean;

import java.io.Serializable;

/**
 * 功能描述：消息列表
 */
public class NoticeList extends BaseBean implements Serializable {
    /**
     * Kept fixed so that stored instances stay readable after compatible field changes. If
     * BaseBean is not itself Serializable, its fields are not saved, and it must have an
     * accessible no-arg constructor for deserialization to work.
     */
    private static final long serialVersionUID = 1L;
    private String lastpushtime = ""; // 最新推送时间
    private String phone = ""; // 电话号码
    private String type = ""; // 消息类型
    private String msgTitle = ""; // 消息标题
    private String receiveTime = ""; // 消息接收时间
    /**
     * Reads 0 until a setter gives it a value.
     */
    private int unreadNum; // 未读数量
    /**
     * Reads 0 until a setter gives it a value. It is an int, unlike the text fields around it.
     */
    private int drawableId;// 消息类别的图片id
    private String alert = ""; // 推送信息
    private String typeName = ""; // 消息类型名称

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getLastpushtime() {
        return lastpushtime;
    }

    public void setLastpushtime(String lastpushtime) {
        this.lastpushtime = lastpushtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Static, so it belongs to no instance; it only exposes the constant declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
