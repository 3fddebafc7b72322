/*
 * Lists regions in a RecyclerView with a fixed default-province row ahead of the entries, and
 * highlights one row at a time. A single click listener serves every row and reads the row's
 * position from the view tag set during binding. A click passes the entry's child list, title and
 * web region code to the registered OnCityLeftClickListener, along with the previously selected
 * position. It then moves the highlight. The child list it hands over has the same element type
 * that CityListRightAdapter takes.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.government.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表左侧适配器
 *
 */
public class CityListLeftAdapter extends RecyclerView.Adapter<CityListLeftAdapter.ViewHolder> implements View.OnClickListener {

    private List<CityBean.DataBean.ChildsBeanX> cities = new ArrayList<>();
    private Context context;
    private OnCityLeftClickListener listener;
    /**
     * Holds the adapter position of the highlighted row. Position 0 is the default-province
     * header, so that row starts highlighted.
     */
    private int selectedPosition = 0;//初始化没有选中任何城市，所以为0
    private LayoutInflater inflater;
    public interface OnCityLeftClickListener{
        void onCityLeftClick(List<CityBean.DataBean.ChildsBeanX.ChildsBean> childs, int oldPosition, String title, String regionCode);
    }

    public CityListLeftAdapter(Context context,List<CityBean.DataBean.ChildsBeanX> cities){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list don't reach the adapter.
        if (cities != null){
            this.cities.clear();
            this.cities.addAll(cities);
        }else {
            this.cities = new ArrayList<>();
        }
    }

    public void setCityLeftData(List<CityBean.DataBean.ChildsBeanX> cities){
        // Non-null entries are appended after those already held rather than replacing them, and
        // null resets to an empty list. Either way every row is redrawn.
        if (cities != null){
            this.cities.addAll(cities);
        }else {
            this.cities = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setItemLeftListener(OnCityLeftClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cityleft_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the header, and row n shows entry n-1. For example, with 3 entries,
        // positions 1 to 3 read indices 0 to 2.
        if (position == 0){//设置默认全部省
            holder.textView.setText(context.getString(R.string.default_province));
        }else {
            cities.get(position-1).getChilds();
            holder.textView.setText(cities.get(position-1).getTitle());
        }

        // The colour is set on every bind, so a recycled holder gets the colour that matches its
        // current position.
        if (position == selectedPosition){
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.city_right_back));
        }else {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The position tag is how onClick learns which row was tapped.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 3 entries give 4 rows.
        return cities!=null?cities.size()+1:0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cityleft_tv:
                int clickedPosition = (int)v.getTag();
                if (clickedPosition == 0){
                    // The header row reports null children with the default province name and
                    // code. selectedPosition still holds the previous row at this point, and that
                    // is the value the listener gets as oldPosition. The listener must be set
                    // before any click.
                    listener.onCityLeftClick(null,selectedPosition,
                            context.getString(R.string.default_province),
                            context.getString(R.string.default_citycode));
                    v.setBackgroundColor(context.getResources().getColor(R.color.city_right_back));
                }else {
                    listener.onCityLeftClick(cities.get(clickedPosition-1).getChilds(),selectedPosition,
                            cities.get(clickedPosition-1).getTitle(),
                            cities.get(clickedPosition-1).getWebRegion());
                    v.setBackgroundColor(context.getResources().getColor(R.color.city_right_back));
                }

                // The selection is updated only after the callback. The full rebind that follows
                // moves the highlight from the old row to the clicked one.
                selectedPosition = clickedPosition;
                notifyDataSetChanged();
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
