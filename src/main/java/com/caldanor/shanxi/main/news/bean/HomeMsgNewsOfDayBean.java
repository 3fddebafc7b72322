/*
 * Mutable news-item record held in the nested ItemsEntity. It has a setter for every field but
 * getters only for id, title, type and gotoUrl, so content, source, image url, createTime, the
 * counters, isTop and cityCode can be written but not read through this class. createTime is a
 * long, while the counters and isTop are ints.
 */
package com.caldanor.shanxi.main.news.bean;

/**
 * 资讯列表
 */
public class HomeMsgNewsOfDayBean {

    /**
     * The outer class has no fields; entries are instances of this nested class.
     */
    public static class ItemsEntity {
        private int id;
        private String title;
        private String content;
        private String type;
        private String source;
        private String imgUrl;
        private String gotoUrl;
        private long createTime;
        private int commentCount;
        private int isTop;
        private int likeCount;
        private String cityCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
