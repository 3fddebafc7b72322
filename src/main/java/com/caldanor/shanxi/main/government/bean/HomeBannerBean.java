/*
 * Parses home banner entries. Each DataBean gives an ID, a display NAME, a URL, a DOCID and an
 * ATTACHNAME, all strings and read-only after parsing.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 首页轮播图（getContentListByPage，图片新闻）
 */
public class HomeBannerBean {

    /**
     * May be null when the response carries no data, so check it before use.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ID;
        private String NAME;
        private String URL;
        private String DOCID;
        private String ATTACHNAME;

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getURL() {
            return URL;
        }

        public String getDOCID() {
            return DOCID;
        }

        public String getATTACHNAME() {
            return ATTACHNAME;
        }
    }
}
