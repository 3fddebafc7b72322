/*
 * Read-only bean for the home notice list: a data array whose items expose only NAME, and data is
 * null when the JSON omits it.
 */
package com.caldanor.shanxi.base.bean;

import java.util.List;

/**
 * 功能描述：首页通知公告列表
 */
public class NoticeCountList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * NAME : 公告标题
         */
        private String NAME;

        public String getNAME() {
            return NAME;
        }
    }
}
