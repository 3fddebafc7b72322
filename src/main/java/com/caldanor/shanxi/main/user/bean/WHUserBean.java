/*
 * Holds an envelope of four int fields, two strings and a list of DataBean records; each record is
 * a flat set of thirty-eight String fields with one getter and one setter apiece. Values enter
 * only through the setters and leave through the getters, and no method validates, converts,
 * copies or combines anything. Every field therefore reads as null (strings, list) or 0 (ints)
 * until its setter runs. Callers reach the records through getData() and have to handle a null or
 * empty list.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

public class WHUserBean{

    private int zip;
    private int total;
    private String route;
    /**
     * Declared as a list of the nested DataBean, so one response can carry several records.
     * WHBaseBean holds the same slot as a String instead.
     */
    private List<DataBean> data;

    /**
     * Primitive ints: an unset encrypt, state, total or zip reads 0, which a caller cannot tell
     * apart from a real 0.
     */
    private int encrypt;
    private int state;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Returns the stored list itself, not a copy, so modifying it changes what later getData()
     * calls see. It is null if setData was never called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own with new WHUserBean.DataBean() and needs no
     * enclosing WHUserBean instance, unlike NewUserInfoBean.DataEntity.
     */
    public static class DataBean {

        /**
         * Field names are upper case with underscores, and the accessors repeat them after get or
         * set. Under JavaBeans naming, a name whose first two letters are both capitals is not
         * decapitalized, so getCARD_NO gives the property CARD_NO and getID gives ID, matching the
         * field names.
         */
        private String CARD_NO;
        private String PASSWORD;
        private String LY;
        private String ENTERPRISESORTNAME;
        private String EDUCATION;
        private String PHOTO_URI;
        private String POSTCODE;
        private String TYPE;
        /**
         * Every value is a String, including those with a _STR suffix. Nothing in this class
         * parses text into dates, numbers or flags, so any such conversion belongs to callers.
         */
        private String REGISTERDATE_STR;
        private String ORG_BOSS_NO;
        private String ENTERPRISESORTCODE;
        private String BUSINESS_SCOPE;
        private String POLITICALSTATUS;
        /**
         * ID is text, so comparing two records' IDs needs equals() rather than ==, and a null ID
         * has to be checked before equals is called on it.
         */
        private String ID;
        private String SEX;
        private String BIRTHDAY;
        private String ORGENGLISHNAME;
        private String ORGACTUALITY;
        private String ORG_NAME;
        private String REGION_ID;
        private String CREDIT_CODE;
        private String HOMEADDRESS;
        private String ACCOUNT;
        private String ORG_NO;
        private String STATUS;
        private String EMAIL;
        private String ORG_BOSS_NAME;
        private String NATION;
        private String PHONE;
        private String ORG_BOSS_TYPE;
        /**
         * IS_INUSE is a String, not a boolean, so a check on it compares text and has to treat
         * null as its own case.
         */
        private String IS_INUSE;
        private String ORGCODEAWARDORG;
        private String ORGCODEAWARDDATE_STR;
        private String ADDRESS;
        private String CARD_TYPE;
        private String ORGTYPE;
        private String NATIVEPLACE;
        private String NAME;

        /**
         * Each getter returns the field as stored, null until the matching setter runs; no default
         * or empty string is substituted.
         */
        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        /**
         * Setters store the given reference without trimming, length checks or null checks, so an
         * empty string and null both pass through unchanged.
         */
        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getLY() {
            return LY;
        }

        public void setLY(String LY) {
            this.LY = LY;
        }

        public String getENTERPRISESORTNAME() {
            return ENTERPRISESORTNAME;
        }

        public void setENTERPRISESORTNAME(String ENTERPRISESORTNAME) {
            this.ENTERPRISESORTNAME = ENTERPRISESORTNAME;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public void setEDUCATION(String EDUCATION) {
            this.EDUCATION = EDUCATION;
        }

        public String getPHOTO_URI() {
            return PHOTO_URI;
        }

        public void setPHOTO_URI(String PHOTO_URI) {
            this.PHOTO_URI = PHOTO_URI;
        }

        public String getPOSTCODE() {
            return POSTCODE;
        }

        public void setPOSTCODE(String POSTCODE) {
            this.POSTCODE = POSTCODE;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getREGISTERDATE_STR() {
            return REGISTERDATE_STR;
        }

        public void setREGISTERDATE_STR(String REGISTERDATE_STR) {
            this.REGISTERDATE_STR = REGISTERDATE_STR;
        }

        public String getORG_BOSS_NO() {
            return ORG_BOSS_NO;
        }

        public void setORG_BOSS_NO(String ORG_BOSS_NO) {
            this.ORG_BOSS_NO = ORG_BOSS_NO;
        }

        public String getENTERPRISESORTCODE() {
            return ENTERPRISESORTCODE;
        }

        public void setENTERPRISESORTCODE(String ENTERPRISESORTCODE) {
            this.ENTERPRISESORTCODE = ENTERPRISESORTCODE;
        }

        public String getBUSINESS_SCOPE() {
            return BUSINESS_SCOPE;
        }

        public void setBUSINESS_SCOPE(String BUSINESS_SCOPE) {
            this.BUSINESS_SCOPE = BUSINESS_SCOPE;
        }

        public String getPOLITICALSTATUS() {
            return POLITICALSTATUS;
        }

        public void setPOLITICALSTATUS(String POLITICALSTATUS) {
            this.POLITICALSTATUS = POLITICALSTATUS;
        }

        /**
         * Because ID is a String, leading zeros and non-digit characters are kept exactly as set,
         * which an int field would not do.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getORGENGLISHNAME() {
            return ORGENGLISHNAME;
        }

        public void setORGENGLISHNAME(String ORGENGLISHNAME) {
            this.ORGENGLISHNAME = ORGENGLISHNAME;
        }

        public String getORGACTUALITY() {
            return ORGACTUALITY;
        }

        public void setORGACTUALITY(String ORGACTUALITY) {
            this.ORGACTUALITY = ORGACTUALITY;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getREGION_ID() {
            return REGION_ID;
        }

        public void setREGION_ID(String REGION_ID) {
            this.REGION_ID = REGION_ID;
        }

        /**
         * Like every setter here, this overwrites the previous value with no merge, so calling it
         * twice keeps only the second value.
         */
        public String getCREDIT_CODE() {
            return CREDIT_CODE;
        }

        public void setCREDIT_CODE(String CREDIT_CODE) {
            this.CREDIT_CODE = CREDIT_CODE;
        }

        public String getHOMEADDRESS() {
            return HOMEADDRESS;
        }

        public void setHOMEADDRESS(String HOMEADDRESS) {
            this.HOMEADDRESS = HOMEADDRESS;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getORG_NO() {
            return ORG_NO;
        }

        public void setORG_NO(String ORG_NO) {
            this.ORG_NO = ORG_NO;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getORG_BOSS_NAME() {
            return ORG_BOSS_NAME;
        }

        public void setORG_BOSS_NAME(String ORG_BOSS_NAME) {
            this.ORG_BOSS_NAME = ORG_BOSS_NAME;
        }

        public String getNATION() {
            return NATION;
        }

        public void setNATION(String NATION) {
            this.NATION = NATION;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getORG_BOSS_TYPE() {
            return ORG_BOSS_TYPE;
        }

        public void setORG_BOSS_TYPE(String ORG_BOSS_TYPE) {
            this.ORG_BOSS_TYPE = ORG_BOSS_TYPE;
        }

        public String getIS_INUSE() {
            return IS_INUSE;
        }

        public void setIS_INUSE(String IS_INUSE) {
            this.IS_INUSE = IS_INUSE;
        }

        public String getORGCODEAWARDORG() {
            return ORGCODEAWARDORG;
        }

        public void setORGCODEAWARDORG(String ORGCODEAWARDORG) {
            this.ORGCODEAWARDORG = ORGCODEAWARDORG;
        }

        public String getORGCODEAWARDDATE_STR() {
            return ORGCODEAWARDDATE_STR;
        }

        public void setORGCODEAWARDDATE_STR(String ORGCODEAWARDDATE_STR) {
            this.ORGCODEAWARDDATE_STR = ORGCODEAWARDDATE_STR;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getCARD_TYPE() {
            return CARD_TYPE;
        }

        public void setCARD_TYPE(String CARD_TYPE) {
            this.CARD_TYPE = CARD_TYPE;
        }

        public String getORGTYPE() {
            return ORGTYPE;
        }

        public void setORGTYPE(String ORGTYPE) {
            this.ORGTYPE = ORGTYPE;
        }

        public String getNATIVEPLACE() {
            return NATIVEPLACE;
        }

        public void setNATIVEPLACE(String NATIVEPLACE) {
            this.NATIVEPLACE = NATIVEPLACE;
        }

        /**
         * DataBean adds no equals or hashCode, so two objects with identical field values are
         * still unequal under equals and hash differently in collections.
         */
        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }
    }
}
