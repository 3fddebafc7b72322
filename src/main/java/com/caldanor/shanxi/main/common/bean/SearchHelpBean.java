package com.caldanor.shanxi.main.common.bean;

/**
 * 搜索提示
 */
public class SearchHelpBean {
}
