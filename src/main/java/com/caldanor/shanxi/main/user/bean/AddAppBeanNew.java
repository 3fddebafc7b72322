/*
 * Holds one named, typed group of app entries whose list holds ListEntity items. There are getters
 * and setters only, plus a toString on each entry that prints all six of its fields.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

public class AddAppBeanNew {

    private String name;
    private String type;
    private List<ListEntity> list;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * A non-static inner class, so every ListEntity is bound to an AddAppBeanNew instance and must
     * be created from outside as outer.new ListEntity().
     */
    public class ListEntity {
        @Override
        public String toString() {
            // Unset string fields print as 'null' inside their quotes, for example appName='null',
            // because concatenating a null reference yields that text.
            return "ListEntity{" +
                    "appId=" + appId +
                    ", hasAdded=" + hasAdded +
                    ", costomerHasAdded=" + costomerHasAdded +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", appName='" + appName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        private int appId;
        private int hasAdded;
        /**
         * Starts at -1 rather than 0, so a value that was never set differs from the 0 default of
         * hasAdded and appId. The getter and setter keep the field name's spelling.
         */
        private int costomerHasAdded = -1;
        private String imgUrl;
        private String appName;
        private String type;

        public void setHasAdded(int hasAdded) {
            this.hasAdded = hasAdded;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getHasAdded() {
            return hasAdded;
        }

        public int getCostomerHasAdded() {
            return costomerHasAdded;
        }

        public void setCostomerHasAdded(int costomerHasAdded) {
            this.costomerHasAdded = costomerHasAdded;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppId() {
            return appId;
        }

        public String getType() {
            return type;
        }
    }
}
