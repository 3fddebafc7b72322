/*
 * Parses a page of news entries, each with an ID, a NAME and a URL; MoreNewsActivity shows NAME
 * and uses either URL or ID to choose the detail page.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 资讯列表（getContentListByPage）
 */
public class WHInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ID;
        private String NAME;
        /**
         * A null or empty URL sends the detail screen down the ID path instead.
         */
        private String URL;

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getURL() {
            return URL;
        }
    }
}
