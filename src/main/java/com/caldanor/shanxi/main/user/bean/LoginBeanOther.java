/*
 * Holds a server reply whose data is a list of DataBean records, each carrying personal and
 * organization details such as names, addresses, card numbers, codes and registration dates. The
 * envelope fields match LoginBean's, but data here is a List, so one reply can carry several
 * records or none. Every accessor reads or writes its field directly with no checks, so unset
 * strings and the list read null and unset ints read 0.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

public class LoginBeanOther {

    /**
     * encrypt, total, state and zip are ints that default to 0; nothing here ties total to the
     * size of data.
     */
    private int encrypt;
    private String message;
    private int total;
    private String route;
    private int state;
    private int zip;

    /**
     * May be null when never set, may be empty, or may hold several records, so a reader must
     * check both null and size before taking an element such as data.get(0).
     */
    private List<DataBean> data;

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
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given list by reference, so a later change to the caller's list shows here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be built without a LoginBeanOther. Every field is a String
     * with a getter and setter spelled exactly as the field, so renaming one changes the name any
     * name-based binding looks for.
     */
    public static class DataBean {
        /**
         * ADDRESS and HOMEADDRESS are separate fields read and written independently; neither
         * falls back to the other.
         */
        private String ADDRESS;
        private String PHOTO_URI;
        /**
         * IS_INUSE and STATUS are Strings, not booleans or numbers, so checks against them need
         * equals rather than ==.
         */
        private String IS_INUSE;
        private String STATUS;
        /**
         * Date values such as REGISTERDATE_STR, ORGCODEAWARDDATE_STR and BIRTHDAY stay as text,
         * and no parsing or format check happens here, so a malformed date is stored unchanged.
         */
        private String REGISTERDATE_STR;
        private String ORGTYPE;
        /**
         * Kept as a String like every other field here.
         */
        private String ID;
        private String ORGACTUALITY;
        private String ACCOUNT;
        private String ORG_NAME;
        private String BIRTHDAY;
        /**
         * CREDIT_CODE, ORG_NO, POSTCODE, PHONE and CARD_NO are text, so leading zeros and letters
         * survive unchanged where a numeric type would lose or reject them.
         */
        private String CREDIT_CODE;
        private String ORG_NO;
        private String POSTCODE;
        private String EDUCATION;
        /**
         * The sort name and the sort code are held apart, and nothing here keeps them consistent
         * with each other.
         */
        private String ENTERPRISESORTNAME;
        private String BUSINESS_SCOPE;
        private String ORGCODEAWARDORG;
        private String ENTERPRISESORTCODE;
        private String HOMEADDRESS;
        private String TYPE;
        private String LY;
        private String SEX;
        private String PHONE;
        private String NATION;
        private String ORGCODEAWARDDATE_STR;
        private String EMAIL;
        /**
         * NAME, ORG_NAME and ORGENGLISHNAME are distinct fields, so setting a person's name never
         * overwrites an organization name or the reverse.
         */
        private String NAME;
        private String ORGENGLISHNAME;
        /**
         * REGION_ID is a String, so region identifiers are stored and compared as text.
         */
        private String REGION_ID;
        private String PASSWORD;
        /**
         * ORG_BOSS_TYPE, ORG_BOSS_NAME and ORG_BOSS_NO form a group of three fields that are set
         * independently; setting one leaves the others as they were.
         */
        private String ORG_BOSS_TYPE;
        private String NATIVEPLACE;
        private String ORG_BOSS_NAME;
        private String CARD_NO;
        /**
         * CARD_TYPE sits beside CARD_NO with no check here that the number suits the type.
         */
        private String CARD_TYPE;
        private String POLITICALSTATUS;
        private String ORG_BOSS_NO;

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getPHOTO_URI() {
            return PHOTO_URI;
        }

        public void setPHOTO_URI(String PHOTO_URI) {
            this.PHOTO_URI = PHOTO_URI;
        }

        public String getIS_INUSE() {
            return IS_INUSE;
        }

        public void setIS_INUSE(String IS_INUSE) {
            this.IS_INUSE = IS_INUSE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getREGISTERDATE_STR() {
            return REGISTERDATE_STR;
        }

        public void setREGISTERDATE_STR(String REGISTERDATE_STR) {
            this.REGISTERDATE_STR = REGISTERDATE_STR;
        }

        public String getORGTYPE() {
            return ORGTYPE;
        }

        public void setORGTYPE(String ORGTYPE) {
            this.ORGTYPE = ORGTYPE;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getORGACTUALITY() {
            return ORGACTUALITY;
        }

        public void setORGACTUALITY(String ORGACTUALITY) {
            this.ORGACTUALITY = ORGACTUALITY;
        }

        public String getACCOUNT() {
            return ACCOUNT;
        }

        public void setACCOUNT(String ACCOUNT) {
            this.ACCOUNT = ACCOUNT;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public String getCREDIT_CODE() {
            return CREDIT_CODE;
        }

        public void setCREDIT_CODE(String CREDIT_CODE) {
            this.CREDIT_CODE = CREDIT_CODE;
        }

        public String getORG_NO() {
            return ORG_NO;
        }

        public void setORG_NO(String ORG_NO) {
            this.ORG_NO = ORG_NO;
        }

        public String getPOSTCODE() {
            return POSTCODE;
        }

        public void setPOSTCODE(String POSTCODE) {
            this.POSTCODE = POSTCODE;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public void setEDUCATION(String EDUCATION) {
            this.EDUCATION = EDUCATION;
        }

        public String getENTERPRISESORTNAME() {
            return ENTERPRISESORTNAME;
        }

        public void setENTERPRISESORTNAME(String ENTERPRISESORTNAME) {
            this.ENTERPRISESORTNAME = ENTERPRISESORTNAME;
        }

        public String getBUSINESS_SCOPE() {
            return BUSINESS_SCOPE;
        }

        public void setBUSINESS_SCOPE(String BUSINESS_SCOPE) {
            this.BUSINESS_SCOPE = BUSINESS_SCOPE;
        }

        public String getORGCODEAWARDORG() {
            return ORGCODEAWARDORG;
        }

        public void setORGCODEAWARDORG(String ORGCODEAWARDORG) {
            this.ORGCODEAWARDORG = ORGCODEAWARDORG;
        }

        public String getENTERPRISESORTCODE() {
            return ENTERPRISESORTCODE;
        }

        public void setENTERPRISESORTCODE(String ENTERPRISESORTCODE) {
            this.ENTERPRISESORTCODE = ENTERPRISESORTCODE;
        }

        public String getHOMEADDRESS() {
            return HOMEADDRESS;
        }

        public void setHOMEADDRESS(String HOMEADDRESS) {
            this.HOMEADDRESS = HOMEADDRESS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getLY() {
            return LY;
        }

        public void setLY(String LY) {
            this.LY = LY;
        }

        public String getSEX() {
            return SEX;
        }

        public void setSEX(String SEX) {
            this.SEX = SEX;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getNATION() {
            return NATION;
        }

        public void setNATION(String NATION) {
            this.NATION = NATION;
        }

        public String getORGCODEAWARDDATE_STR() {
            return ORGCODEAWARDDATE_STR;
        }

        public void setORGCODEAWARDDATE_STR(String ORGCODEAWARDDATE_STR) {
            this.ORGCODEAWARDDATE_STR = ORGCODEAWARDDATE_STR;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORGENGLISHNAME() {
            return ORGENGLISHNAME;
        }

        public void setORGENGLISHNAME(String ORGENGLISHNAME) {
            this.ORGENGLISHNAME = ORGENGLISHNAME;
        }

        public String getREGION_ID() {
            return REGION_ID;
        }

        public void setREGION_ID(String REGION_ID) {
            this.REGION_ID = REGION_ID;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getORG_BOSS_TYPE() {
            return ORG_BOSS_TYPE;
        }

        public void setORG_BOSS_TYPE(String ORG_BOSS_TYPE) {
            this.ORG_BOSS_TYPE = ORG_BOSS_TYPE;
        }

        public String getNATIVEPLACE() {
            return NATIVEPLACE;
        }

        public void setNATIVEPLACE(String NATIVEPLACE) {
            this.NATIVEPLACE = NATIVEPLACE;
        }

        public String getORG_BOSS_NAME() {
            return ORG_BOSS_NAME;
        }

        public void setORG_BOSS_NAME(String ORG_BOSS_NAME) {
            this.ORG_BOSS_NAME = ORG_BOSS_NAME;
        }

        /**
         * Shares its name with the CARD_NO in LoginBean.DataBean but lives in a separate class, so
         * changing one does not affect the other.
         */
        public String getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(String CARD_NO) {
            this.CARD_NO = CARD_NO;
        }

        public String getCARD_TYPE() {
            return CARD_TYPE;
        }

        public void setCARD_TYPE(String CARD_TYPE) {
            this.CARD_TYPE = CARD_TYPE;
        }

        public String getPOLITICALSTATUS() {
            return POLITICALSTATUS;
        }

        public void setPOLITICALSTATUS(String POLITICALSTATUS) {
            this.POLITICALSTATUS = POLITICALSTATUS;
        }

        public String getORG_BOSS_NO() {
            return ORG_BOSS_NO;
        }

        public void setORG_BOSS_NO(String ORG_BOSS_NO) {
            this.ORG_BOSS_NO = ORG_BOSS_NO;
        }
    }
}
