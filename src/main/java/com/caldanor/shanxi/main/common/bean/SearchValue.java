/*
 * Read-only holder for one search hit. It has getters only, so no code in this class changes a
 * value after the object is built.
 */
package com.caldanor.shanxi.main.common.bean;

/**
 * 首页搜索结果的一条
 */
public class SearchValue {

    private int id;
    private String title;
    private String content;
    private String type;
    private String source;
    private String imgUrl;
    private String gotoUrl;
    /**
     * A long, so values beyond the int limit still fit.
     */
    private long createTime;
    /**
     * An int that reads as 0 when no count was set.
     */
    private int commentCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
