/*
 * Holds one message of the feedback conversation: whether a manager sent it, the sender's avatar
 * URL and nickname, the text and a long creation time. There are only getters, so a reflective
 * parser fills the fields and any missing key stays null, false or 0.
 */
package com.caldanor.shanxi.main.user.bean;

/**
 * 意见反馈对话列表返回
 */
public class FeedbackBean {

    public static class ItemsEntity {

        private boolean isManager;
        private String imgUrl;
        private String nickName;
        private String msg;
        private long createTime;

        public boolean isIsManager() {
            return isManager;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMsg() {
            return msg;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
