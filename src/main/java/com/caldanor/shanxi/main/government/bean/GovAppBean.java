/*
 * Immutable pair of a grid item's label and int icon, set once in the constructor.
 */
package com.caldanor.shanxi.main.government.bean;

/**
 * 宫格中的一项：名称和图标
 */
public class GovAppBean {

    private String name;
    private int icon;

    public GovAppBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
