/*
 * Holds app entries split into five named service groups, each a list of AppEntity with a plain
 * getter and setter and no other logic. Lists are stored and returned by reference, and any group
 * that is never set stays null.
 */
package com.caldanor.shanxi.main.user.bean;

import java.util.List;

/**
 * des:应用的集合
 */
public class AddAppBean {

    /**
     * Field names mix plural and singular forms (lifeServices, govServices versus otherService,
     * socialService), and the accessors follow them exactly, so anything that binds by name must
     * use these spellings.
     */
    private List<AppEntity> lifeServices;
    private List<AppEntity> otherService;
    private List<AppEntity> govServices;
    private List<AppEntity> socialService;
    private List<AppEntity> trafficService;

    public List<AppEntity> getTrafficService() {
        return trafficService;
    }

    public void setTrafficService(List<AppEntity> trafficService) {
        this.trafficService = trafficService;
    }

    public List<AppEntity> getSocialService() {
        return socialService;
    }

    public void setSocialService(List<AppEntity> socialService) {
        this.socialService = socialService;
    }

    public List<AppEntity> getGovServices() {
        return govServices;
    }

    public void setGovServices(List<AppEntity> govServices) {
        this.govServices = govServices;
    }

    public List<AppEntity> getOtherService() {
        return otherService;
    }

    public void setOtherService(List<AppEntity> otherService) {
        this.otherService = otherService;
    }

    public List<AppEntity> getLifeServices() {
        return lifeServices;
    }

    public void setLifeServices(List<AppEntity> lifeServices) {
        this.lifeServices = lifeServices;
    }

    /**
     * Static nested, so an AppEntity can be created on its own without an enclosing AddAppBean.
     */
    public static class AppEntity {
        private String imgUrl;
        /**
         * hasAdded and appId are ints, so an unset value reads 0 and cannot be told apart from an
         * explicit 0.
         */
        private int hasAdded;
        private String appName;
        private int appId;
        private String type;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getHasAdded() {
            return hasAdded;
        }

        public void setHasAdded(int hasAdded) {
            this.hasAdded = hasAdded;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
