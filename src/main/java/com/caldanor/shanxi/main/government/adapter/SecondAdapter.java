/*
 * List adapter over a private copy of matter beans; each row is a plain platform text row showing
 * the bean's NAME.
 */
package com.caldanor.shanxi.main.government.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.main.government.bean.MyMatterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项列表适配器
 */
public class SecondAdapter extends BaseAdapter {

    private Context context;
    private List<MyMatterBean.DataBean> matterList = new ArrayList<>();

    public SecondAdapter(Context context, List<MyMatterBean.DataBean> list) {
        this.context = context;
        // Null input leaves the adapter empty. There is no update method, so the shown items are
        // fixed for the adapter's life.
        if (list != null) {
            matterList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return matterList.size();
    }

    @Override
    public MyMatterBean.DataBean getItem(int position) {
        return matterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform row's root is a TextView, which the cast relies on; recycled rows are
            // just relabelled.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(matterList.get(position).getNAME());
        return convertView;
    }
}
