/*
 * Holds the open-site tree as three nested levels of the same shape. Each level has a title,
 * webRegion and webRank, and the first two levels also hold a list of the level below. No level
 * has setters or constructors, so its fields can only be filled reflectively, for example by JSON
 * parsing, and are then read through getters.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 开通的城市（getWebSite）：省、其下的市、市下的县
 */
public class CityBean {

    /**
     * Stays null if the parsed JSON has no data field, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String webRegion;
        private String webRank;
        private List<ChildsBeanX> childs;

        public String getTitle() {
            return title;
        }

        public String getWebRegion() {
            return webRegion;
        }

        public String getWebRank() {
            return webRank;
        }

        public List<ChildsBeanX> getChilds() {
            return childs;
        }

        /**
         * Second level, and the type that OnCityClickListener hands back when an entry is picked.
         */
        public static class ChildsBeanX {
            private String title;
            private String webRegion;
            private String webRank;
            private List<ChildsBean> childs;

            public String getTitle() {
                return title;
            }

            public String getWebRegion() {
                return webRegion;
            }

            public String getWebRank() {
                return webRank;
            }

            public List<ChildsBean> getChilds() {
                return childs;
            }

            /**
             * Leaf level: it has no childs list, so the tree stops here.
             */
            public static class ChildsBean {
                private String title;
                private String webRegion;
                private String webRank;

                public String getTitle() {
                    return title;
                }

                public String getWebRegion() {
                    return webRegion;
                }

                public String getWebRank() {
                    return webRank;
                }
            }
        }
    }
}
