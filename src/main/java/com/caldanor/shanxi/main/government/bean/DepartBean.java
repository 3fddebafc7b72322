/*
 * Parses the department list into OrganBean entries, each holding a code, a name and a region
 * code, all read-only through getters.
 */
package com.caldanor.shanxi.main.government.bean;

import java.util.List;

/**
 * 部门列表（getDeptList）
 */
public class DepartBean {

    /**
     * Null if the response lacks organ.
     */
    private List<OrganBean> organ;

    public List<OrganBean> getOrgan() {
        return organ;
    }

    public static class OrganBean {
        private String CODE;
        private String NAME;
        private String REGION_CODE;

        public String getCODE() {
            return CODE;
        }

        public String getNAME() {
            return NAME;
        }

        public String getREGION_CODE() {
            return REGION_CODE;
        }
    }
}
