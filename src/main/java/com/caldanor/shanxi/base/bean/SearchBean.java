/*
 * Maps a search reply: an envelope of zip, total, route, encrypt, state and message around a list
 * of result rows. Each row is a DataBean whose fields are named after the upper-case keys in the
 * sample reply. Neither class parses, checks or converts anything; values go in through setters
 * and come out through getters as stored. Every DataBean field is a String, including keys that
 * the sample carries as JSON numbers, so any arithmetic or date handling falls to the caller.
 */
package com.caldanor.shanxi.base.bean;

import java.util.List;

public class SearchBean {

    /**
     * zip : 0
     * total : 1
     * route : null
     * data : [{"ACCEPT_TIME":null,"FOLDER_CODE":"119664","ITEM_ID":"YJ2013053100000033@1","IS_CATALOG":null,"TYPE":null,"IS_AGENCYORGAN":null,"AGENT_NAME":null,"YEAR":null,"AGREE_TIME":null,"ORG_NAME":"运城市农机局","STATE":null,"IS_CHARGE":"1","AGREE_TIME_UNIT":null,"LAW_TIME_UNIT":"12","IS_RATE":null,"ROWNUM_":"1","CREATE_TIME":"2013/5/31 14:18:17","NAME":"农用运输车安全（牌）证发放","ID":0,"SEND_TIME":null,"ORG_CODE":"120001110133993910","PROCEDURE_TIME":"35","IS_IN_HALL":"1","AGENT_CODE":null,"IS_CASESETTING":null,"INNER_CODE":"0100000S111111","LAW_TIME":"5","TIME":null,"REGION_NAME":null,"DAY":null,"LAST_EDITOR":null,"LAST_TIME":null,"TOTAL_SIZE":0,"POWER_TYPE":null,"GID":null,"PROPERTY":"执照证书类","VERSION":null,"MONTH":null,"REGION_CODE":null,"CREATOR":"YJ2013053100000033@1","SORT_ORDER":0,"IS_INVEST":"0","IS_ONLINE":"2","CTIME":2014}]
     * encrypt : 0
     * state : 1
     * message : null
     */
    private int zip;
    /**
     * Kept apart from data, and nothing here ties it to data.size(), so the two values can differ.
     */
    private int total;
    /**
     * Null in the sample, so getRoute can return null.
     */
    private String route;
    /**
     * ACCEPT_TIME : null
     * FOLDER_CODE : 119664
     * ITEM_ID : YJ2013053100000033@1
     * IS_CATALOG : null
     * TYPE : null
     * IS_AGENCYORGAN : null
     * AGENT_NAME : null
     * YEAR : null
     * AGREE_TIME : null
     * ORG_NAME : 运城市农机局
     * STATE : null
     * IS_CHARGE : 1
     * AGREE_TIME_UNIT : null
     * LAW_TIME_UNIT : 12
     * IS_RATE : null
     * ROWNUM_ : 1
     * CREATE_TIME : 2013/5/31 14:18:17
     * NAME : 农用运输车安全（牌）证发放
     * ID : 0
     * SEND_TIME : null
     * ORG_CODE : 120001110133993910
     * PROCEDURE_TIME : 35
     * IS_IN_HALL : 1
     * AGENT_CODE : null
     * IS_CASESETTING : null
     * INNER_CODE : 0100000S111111
     * LAW_TIME : 5
     * TIME : null
     * REGION_NAME : null
     * DAY : null
     * LAST_EDITOR : null
     * LAST_TIME : null
     * TOTAL_SIZE : 0
     * POWER_TYPE : null
     * GID : null
     * PROPERTY : 执照证书类
     * VERSION : null
     * MONTH : null
     * REGION_CODE : null
     * CREATOR : YJ2013053100000033@1
     * SORT_ORDER : 0
     * IS_INVEST : 0
     * IS_ONLINE : 2
     * CTIME : 2014
     */

    private List<DataBean> data;
    /**
     * A primitive int that reads 0 when the key is absent.
     */
    private int encrypt;
    /**
     * A primitive int that reads 0 when the key is absent. The sample shows 1.
     */
    private int state;
    /**
     * Null in the sample, so getMessage can return null.
     */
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

    /**
     * Returns 0 if the reply never set this value, so a 0 here does not show whether the key was
     * present.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Comes from the reply as given; it is not counted from the rows in data.
     */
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
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * for every holder of this SearchBean. It returns null if no list was ever set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps a reference to the given list, so later changes to that list appear through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an outer SearchBean. There is one String field
     * per row key, spelled exactly like the sample keys (ROWNUM_ included), so a rename puts a
     * field out of step with its key.
     */
    public static class DataBean {
        /**
         * Null in the sample, as are many other keys in this class, so the matching getters can
         * return null.
         */
        private String ACCEPT_TIME;
        private String FOLDER_CODE;
        private String ITEM_ID;
        private String IS_CATALOG;
        private String TYPE;
        private String IS_AGENCYORGAN;
        private String AGENT_NAME;
        private String YEAR;
        private String AGREE_TIME;
        private String ORG_NAME;
        private String STATE;
        /**
         * Flag-like values such as this one, IS_IN_HALL, IS_INVEST and IS_ONLINE are Strings, so
         * compare them with String.equals rather than == or int arithmetic.
         */
        private String IS_CHARGE;
        private String AGREE_TIME_UNIT;
        /**
         * The sample value is a digit string. Parse it only after a null check, because
         * Integer.parseInt(null) throws NumberFormatException.
         */
        private String LAW_TIME_UNIT;
        private String IS_RATE;
        /**
         * A digit string in the sample, stored as text like every other row field.
         */
        private String ROWNUM_;
        /**
         * Kept as the raw reply text. Nothing here parses it into a date, so format checks and
         * conversion are left to the caller.
         */
        private String CREATE_TIME;
        private String NAME;
        /**
         * The sample sends this key as a number, but it is stored here as text.
         */
        private String ID;
        private String SEND_TIME;
        /**
         * A long digit string in the sample. Kept as text, so the exact digits are preserved with
         * no numeric conversion.
         */
        private String ORG_CODE;
        /**
         * A digit string in the sample; it needs a null check before parsing, like LAW_TIME_UNIT.
         */
        private String PROCEDURE_TIME;
        private String IS_IN_HALL;
        private String AGENT_CODE;
        private String IS_CASESETTING;
        /**
         * The sample value begins with 0 and mixes letters with digits, so it must stay a String;
         * numeric parsing would drop the leading zero or throw.
         */
        private String INNER_CODE;
        /**
         * A digit string in the sample; it needs a null check before parsing, like LAW_TIME_UNIT.
         */
        private String LAW_TIME;
        private String TIME;
        private String REGION_NAME;
        private String DAY;
        private String LAST_EDITOR;
        private String LAST_TIME;
        /**
         * Sent as a number in the sample and stored here as text.
         */
        private String TOTAL_SIZE;
        private String POWER_TYPE;
        private String GID;
        private String PROPERTY;
        private String VERSION;
        private String MONTH;
        private String REGION_CODE;
        private String CREATOR;
        /**
         * Sent as a number in the sample and stored here as text, so sorting rows by it as a
         * String compares character by character, not numerically.
         */
        private String SORT_ORDER;
        private String IS_INVEST;
        private String IS_ONLINE;
        /**
         * Sent as a number in the sample and stored here as text.
         */
        private String CTIME;
        /**
         * This field and the three after it do not appear in the sample reply, so a reply shaped
         * like the sample leaves all four null.
         */
        private String WEBSITETYPE;
        private String IS_ONLINE_YICHUANG;
        private String TNAME;
        private String STATUS;

        /**
         * Returns the raw stored value, which is null in the sample.
         */
        public String getACCEPT_TIME() {
            return ACCEPT_TIME;
        }

        public void setACCEPT_TIME(String ACCEPT_TIME) {
            this.ACCEPT_TIME = ACCEPT_TIME;
        }

        public String getFOLDER_CODE() {
            return FOLDER_CODE;
        }

        public void setFOLDER_CODE(String FOLDER_CODE) {
            this.FOLDER_CODE = FOLDER_CODE;
        }

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getIS_CATALOG() {
            return IS_CATALOG;
        }

        public void setIS_CATALOG(String IS_CATALOG) {
            this.IS_CATALOG = IS_CATALOG;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getIS_AGENCYORGAN() {
            return IS_AGENCYORGAN;
        }

        public void setIS_AGENCYORGAN(String IS_AGENCYORGAN) {
            this.IS_AGENCYORGAN = IS_AGENCYORGAN;
        }

        public String getAGENT_NAME() {
            return AGENT_NAME;
        }

        public void setAGENT_NAME(String AGENT_NAME) {
            this.AGENT_NAME = AGENT_NAME;
        }

        public String getYEAR() {
            return YEAR;
        }

        public void setYEAR(String YEAR) {
            this.YEAR = YEAR;
        }

        public String getAGREE_TIME() {
            return AGREE_TIME;
        }

        public void setAGREE_TIME(String AGREE_TIME) {
            this.AGREE_TIME = AGREE_TIME;
        }

        public String getORG_NAME() {
            return ORG_NAME;
        }

        public void setORG_NAME(String ORG_NAME) {
            this.ORG_NAME = ORG_NAME;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        public String getIS_CHARGE() {
            return IS_CHARGE;
        }

        public void setIS_CHARGE(String IS_CHARGE) {
            this.IS_CHARGE = IS_CHARGE;
        }

        public String getAGREE_TIME_UNIT() {
            return AGREE_TIME_UNIT;
        }

        public void setAGREE_TIME_UNIT(String AGREE_TIME_UNIT) {
            this.AGREE_TIME_UNIT = AGREE_TIME_UNIT;
        }

        public String getLAW_TIME_UNIT() {
            return LAW_TIME_UNIT;
        }

        public void setLAW_TIME_UNIT(String LAW_TIME_UNIT) {
            this.LAW_TIME_UNIT = LAW_TIME_UNIT;
        }

        public String getIS_RATE() {
            return IS_RATE;
        }

        public void setIS_RATE(String IS_RATE) {
            this.IS_RATE = IS_RATE;
        }

        public String getROWNUM_() {
            return ROWNUM_;
        }

        public void setROWNUM_(String ROWNUM_) {
            this.ROWNUM_ = ROWNUM_;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        /**
         * Returns text even though the sample sends this key as a number. Convert it before any
         * numeric comparison.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSEND_TIME() {
            return SEND_TIME;
        }

        public void setSEND_TIME(String SEND_TIME) {
            this.SEND_TIME = SEND_TIME;
        }

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        /**
         * Returns a digit string or null. Both cases must be handled before the value is used in
         * arithmetic.
         */
        public String getPROCEDURE_TIME() {
            return PROCEDURE_TIME;
        }

        public void setPROCEDURE_TIME(String PROCEDURE_TIME) {
            this.PROCEDURE_TIME = PROCEDURE_TIME;
        }

        public String getIS_IN_HALL() {
            return IS_IN_HALL;
        }

        public void setIS_IN_HALL(String IS_IN_HALL) {
            this.IS_IN_HALL = IS_IN_HALL;
        }

        public String getAGENT_CODE() {
            return AGENT_CODE;
        }

        public void setAGENT_CODE(String AGENT_CODE) {
            this.AGENT_CODE = AGENT_CODE;
        }

        public String getIS_CASESETTING() {
            return IS_CASESETTING;
        }

        public void setIS_CASESETTING(String IS_CASESETTING) {
            this.IS_CASESETTING = IS_CASESETTING;
        }

        public String getINNER_CODE() {
            return INNER_CODE;
        }

        public void setINNER_CODE(String INNER_CODE) {
            this.INNER_CODE = INNER_CODE;
        }

        public String getLAW_TIME() {
            return LAW_TIME;
        }

        public void setLAW_TIME(String LAW_TIME) {
            this.LAW_TIME = LAW_TIME;
        }

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public void setREGION_NAME(String REGION_NAME) {
            this.REGION_NAME = REGION_NAME;
        }

        public String getDAY() {
            return DAY;
        }

        public void setDAY(String DAY) {
            this.DAY = DAY;
        }

        public String getLAST_EDITOR() {
            return LAST_EDITOR;
        }

        public void setLAST_EDITOR(String LAST_EDITOR) {
            this.LAST_EDITOR = LAST_EDITOR;
        }

        public String getLAST_TIME() {
            return LAST_TIME;
        }

        public void setLAST_TIME(String LAST_TIME) {
            this.LAST_TIME = LAST_TIME;
        }

        public String getTOTAL_SIZE() {
            return TOTAL_SIZE;
        }

        public void setTOTAL_SIZE(String TOTAL_SIZE) {
            this.TOTAL_SIZE = TOTAL_SIZE;
        }

        public String getPOWER_TYPE() {
            return POWER_TYPE;
        }

        public void setPOWER_TYPE(String POWER_TYPE) {
            this.POWER_TYPE = POWER_TYPE;
        }

        public String getGID() {
            return GID;
        }

        public void setGID(String GID) {
            this.GID = GID;
        }

        public String getPROPERTY() {
            return PROPERTY;
        }

        public void setPROPERTY(String PROPERTY) {
            this.PROPERTY = PROPERTY;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }

        public String getREGION_CODE() {
            return REGION_CODE;
        }

        public void setREGION_CODE(String REGION_CODE) {
            this.REGION_CODE = REGION_CODE;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public void setCREATOR(String CREATOR) {
            this.CREATOR = CREATOR;
        }

        public String getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(String SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public String getIS_INVEST() {
            return IS_INVEST;
        }

        public void setIS_INVEST(String IS_INVEST) {
            this.IS_INVEST = IS_INVEST;
        }

        public String getIS_ONLINE() {
            return IS_ONLINE;
        }

        public void setIS_ONLINE(String IS_ONLINE) {
            this.IS_ONLINE = IS_ONLINE;
        }

        /**
         * Returns the stored text. It is not an int even though the sample value is numeric.
         */
        public String getCTIME() {
            return CTIME;
        }

        public void setCTIME(String CTIME) {
            this.CTIME = CTIME;
        }

        /**
         * Null for any reply that lacks this key, which the sample does.
         */
        public String getIS_ONLINE_YICHUANG() {
            return IS_ONLINE_YICHUANG;
        }

        public void setIS_ONLINE_YICHUANG(String IS_ONLINE_YICHUANG) {
            this.IS_ONLINE_YICHUANG = IS_ONLINE_YICHUANG;
        }

        public String getWEBSITETYPE() {
            return WEBSITETYPE;
        }

        public void setWEBSITETYPE(String WEBSITETYPE) {
            this.WEBSITETYPE = WEBSITETYPE;
        }

        public String getTNAME() {
            return TNAME;
        }

        public void setTNAME(String TNAME) {
            this.TNAME = TNAME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }
    }
}
