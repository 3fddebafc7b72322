/*
 * The outer class has no fields; entries are parsed into the nested DataBean, which carries only
 * NAME.
 */
package com.caldanor.shanxi.main.government.bean;

/**
 * 事项列表
 */
public class MyMatterBean {

    public static class DataBean {
        private String NAME;

        public String getNAME() {
            return NAME;
        }
    }
}
