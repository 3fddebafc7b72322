package com.caldanor.shanxi.main.news.bean;

/**
 * 热门搜索词
 */
public class HotSearchKeyBean {
}
