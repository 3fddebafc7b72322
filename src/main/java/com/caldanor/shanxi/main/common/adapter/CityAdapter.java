/*
 * Shows city rows in a list view, drawing each row from one of three row layouts picked by the
 * numeric webrank text of its NewCityBean. The constructor keeps the caller's list, or an empty
 * one for null, and setCityList refills that same list in place before asking the view to redraw.
 * For each row, getView asks getItemViewType for the layout index, reuses a recycled row through
 * the holder stored in its tag, and sets only the city name.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.bean.NewCityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<NewCityBean> cities;
    private LayoutInflater inflater;

    public CityAdapter(Context context,List<NewCityBean> cities){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list is replaced with an empty one, so getCount, getItem and setCityList never
        // work on null. A non-null list is kept by reference, so the caller's own list is the one
        // later cleared and refilled.
        if (cities == null){
            this.cities = new ArrayList<>();
        }else {
            this.cities = cities;
        }
    }

    /**
     * Null data is ignored and leaves the current rows and display as they are. Otherwise the held
     * list is emptied and refilled in place, not swapped for the argument.
     */
    public void setCityList(List<NewCityBean> data){
        if (data != null){
            cities.clear();
            cities.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cities!=null?cities.size():0;
    }

    @Override
    public int getViewTypeCount() {
        // There are three layouts, so getItemViewType must return 0, 1 or 2, because BaseAdapter
        // relies on types lying in this range when it recycles rows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MyApplication.get().logger.e(Integer.parseInt(getItem(position).getWebrank()));
        // The webrank text is parsed on each call: "0" picks city_item_one, "1" city_item_two and
        // "2" city_item_three. Integer.parseInt throws NumberFormatException on text that is not a
        // number.
        return Integer.parseInt(getItem(position).getWebrank());
    }

    @Override
    public NewCityBean getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneColumnHolder oneHolder;
        TwoColumnHolder twoHolder;
        ThreeColumnHolder threeHolder;
        switch (getItemViewType(position)){
            case 0:
                // A recycled convertView comes from a row of the same view type, so its tag holds
                // the matching holder class. A row is inflated and tagged only when none is
                // offered.
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.city_item_one,parent,false);
                    oneHolder = new OneColumnHolder(convertView);
                    convertView.setTag(oneHolder);
                }else {
                    oneHolder = (OneColumnHolder)convertView.getTag();
                }
                oneHolder.cityText.setText(cities.get(position).getCityName());
                break;
            case 1:
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.city_item_two,parent,false);
                    twoHolder = new TwoColumnHolder(convertView);
                    convertView.setTag(twoHolder);
                }else {
                    twoHolder = (TwoColumnHolder)convertView.getTag();
                }
                twoHolder.cityText.setText(cities.get(position).getCityName());
                break;
            case 2:
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.city_item_three,parent,false);
                    threeHolder = new ThreeColumnHolder(convertView);
                    convertView.setTag(threeHolder);
                }else {
                    threeHolder = (ThreeColumnHolder)convertView.getTag();
                }
                threeHolder.cityText.setText(cities.get(position).getCityName());
                break;
        }
        return convertView;
    }

    /**
     * Keeps the TextView found once at inflation so recycled rows skip findViewById; the other two
     * holders do the same for their own layouts.
     */
    private static class OneColumnHolder{
        TextView cityText;
        public OneColumnHolder(View v){
            cityText = (TextView)v.findViewById(R.id.city_item_one_city);
        }
    }

    private static class TwoColumnHolder{
        TextView cityText;
        public TwoColumnHolder(View v){
            cityText = (TextView)v.findViewById(R.id.city_item_two_city);
        }
    }

    private static class ThreeColumnHolder{
        TextView cityText;
        public ThreeColumnHolder(View v){
            cityText = (TextView)v.findViewById(R.id.city_item_three_city);
        }
    }
}
