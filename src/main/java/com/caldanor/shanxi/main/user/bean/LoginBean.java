/*
 * Holds a server reply to a login: int flags and a count, a route, a message, and a single
 * DataBean with the user's account record. No field is validated or derived. Every accessor reads
 * or writes its field directly, so string fields are null and numeric fields are 0 until set.
 */
package com.caldanor.shanxi.main.user.bean;

public class LoginBean {

    /**
     * encrypt and zip are plain ints; this class gives their values no meaning, and both read 0
     * when absent.
     */
    private int encrypt;
    /**
     * total is an int with no check against data, which here is a single object rather than a
     * list.
     */
    private int total;
    /**
     * A single record, whereas LoginBeanOther's data field is a list of records, so the two
     * classes do not fit the same payload shape.
     */
    private DataBean data;
    private String route;
    /**
     * Defaults to 0 when not set, so an absent state reads the same as a state of 0.
     */
    private int state;
    private int zip;
    private String message;

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Static nested, so it can be created without a LoginBean. Field names are upper case with
     * underscores and the accessors repeat them as they stand, so renaming a field changes the
     * name any name-based binding looks for.
     */
    public static class DataBean {

        private String CARD_NO;
        private String USER_TYPE;
        private String USER_NAME;
        private String SOCIAL_CARD;
        private String CAR_CARD;
        /**
         * SORT_ORDER and CREATE_TIME are the only numeric fields of this record; every other field
         * is a String, so values such as CARD_NO or MOBILE keep any leading zeros.
         */
        private int SORT_ORDER;
        private String MOBILE;
        private String LOGIN_NAME;
        private String ENCRYPTIONTY;
        private String BIRTHDAY;
        /**
         * A long rather than an int, so values past 2147483647 fit without overflow.
         */
        private long CREATE_TIME;
        private String USER_ID;
        private String REAL_AUTH;
        private String UCID;
        private String FUND_CARD;
        private String SEX;
        private String LOGIN_PWD;
        private String BANK_NO;
        private String STATUS;
        private String REGISTER_TYPE;

        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getSOCIAL_CARD() {
            return SOCIAL_CARD;
        }

        public void setSOCIAL_CARD(String SOCIAL_CARD) {
            this.SOCIAL_CARD = SOCIAL_CARD;
        }

        public String getCAR_CARD() {
            return CAR_CARD;
        }

        public void setCAR_CARD(String CAR_CARD) {
            this.CAR_CARD = CAR_CARD;
        }

        public int getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(int SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getLOGIN_NAME() {
            return LOGIN_NAME;
        }

        public void setLOGIN_NAME(String LOGIN_NAME) {
            this.LOGIN_NAME = LOGIN_NAME;
        }

        public String getENCRYPTIONTY() {
            return ENCRYPTIONTY;
        }

        public void setENCRYPTIONTY(String ENCRYPTIONTY) {
            this.ENCRYPTIONTY = ENCRYPTIONTY;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public long getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(long CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getREAL_AUTH() {
            return REAL_AUTH;
        }

        public void setREAL_AUTH(String REAL_AUTH) {
            this.REAL_AUTH = REAL_AUTH;
        }

        public String getUCID() {
            return UCID;
        }

        public void setUCID(String UCID) {
            this.UCID = UCID;
        }

        public String getFUND_CARD() {
            return FUND_CARD;
        }

        public void setFUND_CARD(String FUND_CARD) {
            this.FUND_CARD = FUND_CARD;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getLOGIN_PWD() {
            return LOGIN_PWD;
        }

        public void setLOGIN_PWD(String LOGIN_PWD) {
            this.LOGIN_PWD = LOGIN_PWD;
        }

        public String getBANK_NO() {
            return BANK_NO;
        }

        public void setBANK_NO(String BANK_NO) {
            this.BANK_NO = BANK_NO;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getREGISTER_TYPE() {
            return REGISTER_TYPE;
        }

        public void setREGISTER_TYPE(String REGISTER_TYPE) {
            this.REGISTER_TYPE = REGISTER_TYPE;
        }

    }
}
