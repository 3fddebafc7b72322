/*
 * Grid adapter that turns a list of GovAppBean into cells showing the drawable from getIcon and
 * the name text.
 */
package com.caldanor.shanxi.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.government.bean.GovAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格适配器：每格一个图标和名称
 */
public class GovAppAdapter extends BaseAdapter {
    private Context context;
    private List<GovAppBean> apps = new ArrayList<GovAppBean>();

    public GovAppAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not refresh. Call notifyDataSetChanged after
     * setting; later changes to that list show on the next redraw.
     */
    public void setData(List<GovAppBean> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gov_app_grid_item, parent, false);
        }
        // getIcon is used as a drawable resource id, so it must hold a valid one.
        GovAppBean app = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_common_grid_item)).setImageResource(app.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_common_grid_item)).setText(app.getName());
        return convertView;
    }
}
