/*
 * Parses the evaluation list reply: an int state, a message and a list of entries. Each entry
 * names the applied matter and the serving organization, and holds four star levels as strings,
 * the free-text content and a nested creation-date object.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

/**
 * 我的评价列表返回
 */
public class EvaluateBean {

    private int state;
    private String message;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A nested object, not a plain value, so the JSON must carry it as an object with a time
         * field.
         */
        private CREATORDATEBean CREATOR_DATE;
        private String APPLY_NAME;
        private String SERVICE_ORG_NAME;
        private String SERVICE_ORG_ID;
        /**
         * Star levels arrive as strings; parse them before any arithmetic, e.g. "4" to 4.
         */
        private String STAR_LEVEL;
        private String TIME_STAR_LEVEL;
        private String MAJOR_STAR_LEVEL;
        private String QUALITY_STAR_LEVEL;
        private String EVALUATE_CONTENT;

        public CREATORDATEBean getCREATOR_DATE() {
            return CREATOR_DATE;
        }

        public String getAPPLY_NAME() {
            return APPLY_NAME;
        }

        public String getSERVICE_ORG_NAME() {
            return SERVICE_ORG_NAME;
        }

        public String getSERVICE_ORG_ID() {
            return SERVICE_ORG_ID;
        }

        public String getSTAR_LEVEL() {
            return STAR_LEVEL;
        }

        public String getTIME_STAR_LEVEL() {
            return TIME_STAR_LEVEL;
        }

        public String getMAJOR_STAR_LEVEL() {
            return MAJOR_STAR_LEVEL;
        }

        public String getQUALITY_STAR_LEVEL() {
            return QUALITY_STAR_LEVEL;
        }

        public String getEVALUATE_CONTENT() {
            return EVALUATE_CONTENT;
        }

        /**
         * 评价时间，time 为毫秒数
         */
        public static class CREATORDATEBean {

            /**
             * Primitive long, so a missing time reads as 0.
             */
            private long time;

            public long getTime() {
                return time;
            }
        }
    }
}
