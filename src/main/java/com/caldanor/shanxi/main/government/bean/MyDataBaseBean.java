/*
 * Parses the list of a user's stored files, each entry giving a UCID, a NAME and a DOCID as
 * strings, with getters only.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 我的资料库：用户上传过的文件
 */
public class MyDataBaseBean {

    /**
     * Null if the response has no data field.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String UCID;
        private String NAME;
        private String DOCID;

        public String getUCID() {
            return UCID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getDOCID() {
            return DOCID;
        }
    }
}
