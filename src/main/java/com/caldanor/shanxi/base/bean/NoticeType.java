/*
 * Read-only bean for the message category list: each result entry holds a category's type, name,
 * newest message with its push time, and an unread count.
 */
package com.caldanor.shanxi.base.bean;

import java.util.List;

/**
 * 功能描述：消息类别列表（每类的最新消息与未读数）
 */
public class NoticeType {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * type : gov / pers / sys / ops
         * pushtime : 最新推送时间（毫秒）
         * typeName : 类别名称
         * msgName : 最新一条消息
         * counts : 未读数量
         */
        private String type;
        /**
         * Named pushtime with a lower-case t, unlike pushTime in NoticeSubList, so the two
         * responses use different JSON keys.
         */
        private long pushtime;
        private String typeName;
        private String msgName;
        private int counts;

        public String getType() {
            return type;
        }

        public long getPushtime() {
            return pushtime;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getMsgName() {
            return msgName;
        }

        public int getCounts() {
            return counts;
        }
    }
}
