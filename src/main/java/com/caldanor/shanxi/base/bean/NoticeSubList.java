/*
 * Bean for one category's message list, nested as result.items, with each item's opening content
 * held in value. Every field is filled from JSON, and missing keys leave strings null and numbers
 * zero. isRead is the only field with a setter, so a screen can mark an item read locally.
 */
package com.caldanor.shanxi.base.bean;

import java.util.List;

/**
 * 功能描述：某一类别下的消息列表
 */
public class NoticeSubList {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * msgId : 消息 id
             * isRead : 0 未读，1 已读
             * pushTime : 推送时间（毫秒）
             * open : 打开方式（news / app / web / launch）
             * msgName : 消息内容
             * expire : "1" 表示已过期
             * value : 打开时用到的内容
             */
            private int msgId;
            private int isRead;
            private long pushTime;
            private String open;
            private String msgName;
            /**
             * A string rather than a flag, so it is compared as text against "1".
             */
            private String expire;
            private ValueBean value;

            public int getMsgId() {
                return msgId;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * Changes only this object; nothing is sent anywhere.
             */
            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public long getPushTime() {
                return pushTime;
            }

            public String getOpen() {
                return open;
            }

            public String getMsgName() {
                return msgName;
            }

            public String getExpire() {
                return expire;
            }

            public ValueBean getValue() {
                return value;
            }

            /**
             * Every field here is a string, including the isShare flag, and each stays null when
             * absent from the JSON.
             */
            public static class ValueBean {
                private String id;
                private String code;
                private String isShare;
                private String shareUrl;
                private String title;
                private String gotoUrl;

                public String getId() {
                    return id;
                }

                public String getCode() {
                    return code;
                }

                public String getIsShare() {
                    return isShare;
                }

                public String getShareUrl() {
                    return shareUrl;
                }

                public String getTitle() {
                    return title;
                }

                public String getGotoUrl() {
                    return gotoUrl;
                }
            }
        }
    }
}
