/*
 * Models the answer of the my-business list: a numeric state, a message and a list of DataBean
 * rows made of upper-case string fields. Nothing sets these fields except reflection, so getData
 * returns null when the key is absent.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

/**
 * 我的办件列表返回
 */
public class MyBusiness {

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
         * The field names match the response keys exactly as written; a name-matching mapper
         * leaves a renamed field null.
         */
        private String SBLSH;
        private String SBXMMC;
        private String STATE;
        private String SBSJCHAR;
        private String SJDW;
        private String CXMM;

        public String getSBLSH() {
            return SBLSH;
        }

        public String getSBXMMC() {
            return SBXMMC;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getSBSJCHAR() {
            return SBSJCHAR;
        }

        public String getSJDW() {
            return SJDW;
        }

        public String getCXMM() {
            return CXMM;
        }
    }
}
