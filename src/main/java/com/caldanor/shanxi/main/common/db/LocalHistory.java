/*
 * Immutable holder for the name of one saved search, built from each row DBHelper reads.
 */
package com.caldanor.shanxi.main.common.db;

/**
 * 本地保存的一条搜索记录
 */
public class LocalHistory {

    private String name;

    public LocalHistory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
