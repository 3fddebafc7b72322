/*
 * Parses one matter's online-application data into a basic-info record and a list of required
 * materials. The basic info is read-only. Each MaterialsBean adds two flags with setters, selected
 * and pic, so a screen can mark which materials have a file attached and whether that file is an
 * image. Both flags default to false unless the JSON carries them.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 事项的在线申报信息（getPermission）：基本信息和所需材料
 */
public class OnlineAccessory {

    /**
     * A single object, not a list: one response describes exactly one matter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ItemBasicInfoBean itemBasicInfo;
        private List<MaterialsBean> materials;

        public ItemBasicInfoBean getItemBasicInfo() {
            return itemBasicInfo;
        }

        public List<MaterialsBean> getMaterials() {
            return materials;
        }

        /**
         * Identifies the item, its owning organization and region, and the form to fill in; every
         * field is a String, TYPE included.
         */
        public static class ItemBasicInfoBean {
            private String FORM_ID;
            private String TYPE;
            private String ITEM_ID;
            private String ITEM_CODE;
            private String ITEM_NAME;
            private String ORG_CODE;
            private String ORG_NAME;
            private String REGION_CODE;
            private String REGION_NAME;
            private String FORM_NAME;

            public String getFORM_ID() {
                return FORM_ID;
            }

            public String getTYPE() {
                return TYPE;
            }

            public String getITEM_ID() {
                return ITEM_ID;
            }

            public String getITEM_CODE() {
                return ITEM_CODE;
            }

            public String getITEM_NAME() {
                return ITEM_NAME;
            }

            public String getORG_CODE() {
                return ORG_CODE;
            }

            public String getORG_NAME() {
                return ORG_NAME;
            }

            public String getREGION_CODE() {
                return REGION_CODE;
            }

            public String getREGION_NAME() {
                return REGION_NAME;
            }

            public String getFORM_NAME() {
                return FORM_NAME;
            }
        }

        /**
         * Mutable shared state: getMaterials returns the held list, so setSelected and setPic
         * change the same object that every holder of that list sees.
         */
        public static class MaterialsBean {
            private String MATERIAL_CODE;
            private String NAME;
            private boolean selected;//是否已选文件
            private boolean pic;//是否为拍照或选取的图片

            public String getMATERIAL_CODE() {
                return MATERIAL_CODE;
            }

            public String getNAME() {
                return NAME;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Nothing in this class resets it; whoever attaches or clears a file must set it.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isPic() {
                return pic;
            }

            /**
             * Kept apart from selected, so an attached image and an attached plain file can be
             * told apart.
             */
            public void setPic(boolean pic) {
                this.pic = pic;
            }
        }
    }
}
