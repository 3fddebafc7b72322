/*
 * Holds ad data as a list of AdBeanResult entries. Each entry has a type, a nested ValueBean, a
 * share flag and share address, a title, a target address and an image address. All three classes
 * implement Serializable, so a whole AdBean can be placed in an Intent extra or a Bundle. For that
 * reason every field added here must also be Serializable, or writing the extra fails.
 */
package com.caldanor.shanxi.main.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告图数据（AdActivity 的 adbean）
 */
public class AdBean implements Serializable {

    /**
     * Null until it is set; callers must check it before iterating.
     */
    private List<AdBeanResult> result;

    public List<AdBeanResult> getResult() {
        return result;
    }

    public void setResult(List<AdBeanResult> result) {
        this.result = result;
    }

    /**
     * Static, so an entry can be created on its own, without an enclosing AdBean instance.
     */
    public static class AdBeanResult implements Serializable {
        private String type;
        /**
         * The ValueBean repeats isShare, shareUrl and gotoUrl at its own level. The two sets are
         * separate fields, and nothing here keeps them in step.
         */
        private ValueBean value;
        private String isShare;
        private String shareUrl;
        /**
         * An int, so an id that is never set reads as 0.
         */
        private int id;
        private String relTitle;
        private String gotoUrl;
        private String imgUrl;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRelTitle() {
            return relTitle;
        }

        public void setRelTitle(String relTitle) {
            this.relTitle = relTitle;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Static nested detail of an ad; it is created independently of any AdBean instance.
     */
    public static class ValueBean implements Serializable {
        /**
         * An int like the outer id, so it also reads as 0 when unset.
         */
        private int id;
        private String code;
        private String isShare;
        private String shareUrl;
        private String title;
        private String gotoUrl;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
