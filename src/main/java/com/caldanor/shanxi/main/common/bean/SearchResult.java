/*
 * Read-only holder for one group of search results: a group name and its list of SearchValue
 * entries.
 */
package com.caldanor.shanxi.main.common.bean;

import java.util.List;

/**
 * 首页搜索结果的一组：分组名称和其中的条目
 */
public class SearchResult {

    private String name;
    private List<SearchValue> value;

    public String getName() {
        return name;
    }

    public List<SearchValue> getValue() {
        return value;
    }
}
