/*
 * Parses an add-to-favorites reply into an int state and a message string.
 */
package com.caldanor.shanxi.main.government.bean;

/**
 * 添加收藏的返回
 */
public class WHCollectionBean {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
