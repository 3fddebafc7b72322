/*
 * Parses the upload reply: an int state and a list of DataBean entries, each holding a server path
 * and a url string.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 附件上传（uploadify）的返回
 */
public class UploadifyBean {

    /**
     * Primitive int, so a reply without state yields 0 rather than null.
     */
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }
}
