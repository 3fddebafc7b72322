/*
 * Callback through which the home city dropdown reports the chosen second-level CityBean entry.
 */
package com.caldanor.shanxi.main.government.adapter.listener;

import com.caldanor.shanxi.main.government.bean.CityBean;

/**
 * 首页城市下拉列表中点击一个城市
 */
public interface OnCityClickListener {
    void onCityClick(CityBean.DataBean.ChildsBeanX city);
}
