/*
 * Backs an expandable city list in which each group is a DataBean and its children come from
 * getChilds. setData swaps in group titles and beans together. groups gives only the group count,
 * while items gives every group's data, so both lists must be the same length and in the same
 * order. A tapped child goes to the OnCityClickListener, and the child whose title equals
 * curCityName is colored as current.
 */
package com.caldanor.shanxi.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.government.adapter.listener.OnCityClickListener;
import com.caldanor.shanxi.main.government.bean.CityBean;

import java.util.ArrayList;

/**
 * 首页城市下拉列表：每组是一个省，组下是它的市；当前城市高亮
 */
public class CityExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private OnCityClickListener listener;
    private ArrayList<String> groups = new ArrayList<>();
    private ArrayList<CityBean.DataBean> items = new ArrayList<>();
    private String curCityName;

    public CityExpandAdapter(Context context, OnCityClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does not refresh the list; the new highlight appears once rows are redrawn, for example
     * after setData.
     */
    public void setCurCityName(String curCityName) {
        this.curCityName = curCityName;
    }

    public void setData(ArrayList<String> groups, ArrayList<CityBean.DataBean> items) {
        this.groups = groups;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getChilds is null counts as having no children, so getChild is never asked
        // for it.
        return items.get(groupPosition).getChilds() != null ? items.get(groupPosition).getChilds().size() : 0;
    }

    @Override
    public CityBean.DataBean getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public CityBean.DataBean.ChildsBeanX getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_expand_group_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.city_expand_group_tv);
        // The header text comes from the bean's title, not from the groups list.
        title.setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_expand_child_item, parent, false);
        }
        final CityBean.DataBean.ChildsBeanX city = getChild(groupPosition, childPosition);
        TextView title = (TextView) convertView.findViewById(R.id.city_expand_child_tv);
        title.setText(city.getTitle());
        // A null title is never current; matching is exact and case-sensitive.
        boolean current = city.getTitle() != null && city.getTitle().equals(curCityName);
        title.setTextColor(context.getResources().getColor(current ? R.color.city_current : R.color.city_normal));
        // A new listener is set on every bind, so a recycled row reports the city it shows now,
        // not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClick(city);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children count as selectable, so the list enables them; the click itself is handled by
        // the listener set in getChildView.
        return true;
    }
}
