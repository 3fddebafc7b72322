/*
 * Lists a region's child entries in a RecyclerView below a header row whose title and code the
 * caller provides. setCityRightData replaces the header values and the rows together, then
 * redraws. Clicks are reported through OnCityRightClickListener as a name and a region code: the
 * header reports its own pair, and any other row reports its entry's title and web region. No
 * selection state is kept.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧适配器
 *
 */
public class CityListRightAdapter extends RecyclerView.Adapter<CityListRightAdapter.ViewHolder> implements View.OnClickListener {
    private List<CityBean.DataBean.ChildsBeanX.ChildsBean> cities = new ArrayList<>();
    private Context context;
    private OnCityRightClickListener listener;
    private LayoutInflater inflater;
    private String headerTitle;
    /**
     * headerCode starts empty and headerTitle starts null until setCityRightData supplies both for
     * row 0.
     */
    private String headerCode="";

    public interface OnCityRightClickListener{
        void onCityRightClick(String cityName, String regionCode);
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * don't reach the adapter.
     */
    public CityListRightAdapter(Context context,List<CityBean.DataBean.ChildsBeanX.ChildsBean> cities){
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (cities != null){
            this.cities.clear();
            this.cities.addAll(cities);
        }else {
            this.cities = new ArrayList<>();
        }
    }

    /**
     * 刷新数据的同时设置默认选项名称和webcode
     * @param cities
     * @param defaultTitle
     * @param defaultCode
     */
    public void setCityRightData(List<CityBean.DataBean.ChildsBeanX.ChildsBean> cities,String defaultTitle,String defaultCode){
        // The header values are replaced on every call, even when the list argument is null.
        this.headerTitle = defaultTitle;
        this.headerCode = defaultCode;
        if (cities != null){
            // Clearing first means each call replaces the rows instead of adding to them.
            this.cities.clear();
            this.cities.addAll(cities);
        }else {
            this.cities = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    public void setOnCityRightClickListener(OnCityRightClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the left list's row layout, which is why onClick matches the id cityleft_tv.
        View v = inflater.inflate(R.layout.cityleft_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row 0 shows the header title, and row n shows entry n-1.
        if (position == 0){
            holder.textView.setText(headerTitle);
        }else {
            holder.textView.setText(cities.get(position-1).getTitle());
        }

        holder.textView.setTag(position);
        holder.textView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        MyApplication.get().logger.e(cities.size());
        // The count includes one header row, so a region with no children still shows the header
        // alone.
        return cities!=null?cities.size()+1:0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cityleft_tv:
                int clickedPosition = (int)v.getTag();
                // Position 0 reports the header title and code. Row n reports entry n-1's title
                // and web region, for example position 2 reads entry 1.
                if (clickedPosition == 0){
                    listener.onCityRightClick(headerTitle,headerCode);
                }else {
                    listener.onCityRightClick(cities.get(clickedPosition-1).getTitle(),cities.get(clickedPosition-1).getWebRegion());
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.cityleft_tv);
        }
    }
}
