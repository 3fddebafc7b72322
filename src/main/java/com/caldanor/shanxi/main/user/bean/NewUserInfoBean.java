/*
 * Holds an envelope of four ints and two strings plus a list of DataEntity records, each with five
 * string fields. Access is through plain getters and setters with no checks or conversions.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

public class NewUserInfoBean {

    private int zip;
    private int total;
    private String route;
    /**
     * data is a list held directly rather than inside a wrapper object. It is null until setData
     * runs, and getData() returns that same list, not a copy.
     */
    private List<DataEntity> data;
    private int encrypt;
    private int state;
    private String message;

    public void setZip(int zip) {
        this.zip = zip;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getZip() {
        return zip;
    }

    public int getTotal() {
        return total;
    }

    public String getRoute() {
        return route;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * DataEntity is a non-static inner class, so each instance keeps a reference to an enclosing
     * NewUserInfoBean. It can only be created through one, for example outer.new DataEntity(), and
     * not on its own from a static context.
     */
    public class DataEntity {

        private String CARD_NO;
        private String PHONE;
        private String ADDRESS;
        private String EMAIL;
        private String NAME;

        /**
         * Setters store the given reference as is, with null accepted and no trimming or format
         * checks.
         */
        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getCARD_NO() {
            return CARD_NO;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
