/*
 * Models the favourites list answer: data holds DataEntity items, each with the SXMC, SXID and
 * SXBM strings and an FTIME object. Like the other beans here it has only getters and is filled
 * reflectively.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

/**
 * 我的收藏列表返回
 */
public class WHCollectBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private FTIMEEntity FTIME;
        private String SXMC;
        private String SXID;
        private String SXBM;

        public FTIMEEntity getFTIME() {
            return FTIME;
        }

        public String getSXMC() {
            return SXMC;
        }

        public String getSXID() {
            return SXID;
        }

        public String getSXBM() {
            return SXBM;
        }

        /**
         * 收藏时间，time 为毫秒数的文本
         */
        public static class FTIMEEntity {

            /**
             * This is kept as text, so callers must parse it into a number themselves; if FTIME is
             * missing, getFTIME returns null before this is reached.
             */
            private String time;

            public String getTime() {
                return time;
            }
        }
    }
}
