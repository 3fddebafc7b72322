/*
 * Adapts a list of LocalHistory entries to a ListView, with one row per entry showing its name.
 * setData() swaps in a new list and redraws the rows.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.common.db.LocalHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录列表
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<LocalHistory> histories = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LocalHistory> histories) {
        // Keeps a reference to the caller's list, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id refers to whichever entry sits at that
        // position after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text is set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.search_history_tv);
        name.setText(histories.get(position).getName());
        return convertView;
    }
}
