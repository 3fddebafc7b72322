/*
 * Shows administrative approval records in a RecyclerView, one row per MyBusiness.DataBean with
 * time, title, department and a state label. The caller fills the list with setData and registers
 * a handler with setListener. onBindViewHolder translates the getSTATE code into a fixed Chinese
 * label. A row tap sends the bound position together with that record's getSBLSH and getCXMM
 * values to the handler.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.user.bean.MyBusiness;

import java.util.List;

/**
 * 我的行政审批适配器
 */
public class MyBusinessAdapter extends RecyclerView.Adapter
{

    private Context context;

    /**
     * The list is held by reference, and setData does not call notifyDataSetChanged, so the caller
     * must refresh after replacing it. It must be non-null before the RecyclerView asks for
     * getItemCount.
     */
    private List<MyBusiness.DataBean> businessList;

    private OnItemClickListener itemClickListener;

    public MyBusinessAdapter(Context context)
    {
        this.context = context;
    }

    public void setData(List<MyBusiness.DataBean> data)
    {
        this.businessList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates through the application context and passes attachToRoot false, because the
        // RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.my_business_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // 行政审批标签
        ViewHolder myHolder = (ViewHolder)holder;
        MyBusiness.DataBean item = businessList.get(position);

        // 时间
        myHolder.timeView.setText(item.getSBSJCHAR());
        // 内容(行政审批标题)
        myHolder.titleView.setText(item.getSBXMMC());
        // 部门
        myHolder.sectionView.setText(item.getSJDW());

        // 状态:00，11，02，12，14，21，97，98，99
        String state = item.getSTATE();
        // A switch on a String throws NullPointerException when state is null. Codes not listed
        // fall to default and leave stateView with whatever text it already had, which on a
        // recycled holder is the previous row's label.
        switch (state)
        {
            case "00":// 暂存
                myHolder.stateView.setText("暂存");
                break;

            case "11":// 已提交
                myHolder.stateView.setText("已提交");
                break;

            case "02":// 不予受理
                myHolder.stateView.setText("不予受理");
                break;

            case "12":// 已受理
                myHolder.stateView.setText("已受理");
                break;

            case "14":// 已驳回
                myHolder.stateView.setText("已驳回");
                break;

            case "21":// 补交告知
                myHolder.stateView.setText("补交告知");
                break;

            case "97":// 作废
                myHolder.stateView.setText("作废");
                break;

            case "98":// 不予许可
                myHolder.stateView.setText("不予许可");
                break;

            case "99":// 准予许可
                myHolder.stateView.setText("准予许可");
                break;

            default:
                break;
        }

        // 设置标签
        myHolder.itemView.setTag(item);
        // 跳转到行政审批详情页
        myHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // itemClickListener must already be set through setListener when a row is tapped.
                // The position passed on is the one captured when this row was bound.
                MyBusiness.DataBean item = (MyBusiness.DataBean)v.getTag();
                // 跳转到详情界面
                itemClickListener.onItemClick(position, item.getSBLSH(), item.getCXMM());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return businessList.size();
    }

    public interface OnItemClickListener
    {
        public void onItemClick(int position, String requestId, String password);
    }

    public void setListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the four TextViews once per holder, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;

        TextView timeView;

        TextView sectionView;

        TextView stateView;

        public ViewHolder(View v)
        {
            super(v);
            titleView = (TextView)v.findViewById(R.id.business_tv);
            sectionView = (TextView)v.findViewById(R.id.business_section);
            timeView = (TextView)v.findViewById(R.id.business_time);
            stateView = (TextView)v.findViewById(R.id.business_state);
        }
    }
}
