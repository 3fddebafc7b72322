/*
 * Spinner adapter over a private copy of department organ beans, showing each one's NAME in a
 * plain dropdown row.
 */
package com.caldanor.shanxi.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.main.government.bean.DepartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择的spinner适配器
 */
public class DepartAdapter extends BaseAdapter {

    private Context context;
    private List<DepartBean.OrganBean> organList = new ArrayList<>();

    public DepartAdapter(Context context, List<DepartBean.OrganBean> list) {
        this.context = context;
        // A null list starts the adapter empty. The given list is copied, so later changes to it
        // aren't seen.
        if (list != null) {
            organList.addAll(list);
        }
    }

    /**
     * Replaces the copy and redraws. The list must not be null, since it is added in directly.
     */
    public void update(List<DepartBean.OrganBean> list) {
        organList.clear();
        organList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return organList.size();
    }

    @Override
    public DepartBean.OrganBean getItem(int position) {
        return organList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This platform layout's root is a TextView, which the cast below relies on.
            // BaseAdapter also uses this view for the dropdown.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(organList.get(position).getNAME());
        return convertView;
    }
}
