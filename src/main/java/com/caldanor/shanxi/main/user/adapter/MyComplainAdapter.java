/*
 * Adapter for a complaint list backed by MyCommunicationBean.DataBean records, with rows inflated
 * from my_complain_list_item. Its ViewHolder looks up twelve views once: title, subject, time,
 * state, number, two content views, the complaint and reply layouts, and the reply time, content
 * and department. The caller supplies the data through setData.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.user.bean.MyCommunicationBean;

import java.util.List;

/**
 * 我的投诉适配器
 */
public class MyComplainAdapter extends RecyclerView.Adapter
{

    private Context context;

    /**
     * The list is held by reference and setData does not call notifyDataSetChanged, so the caller
     * refreshes after replacing it. getItemCount needs the list to be non-null.
     */
    private List<MyCommunicationBean.DataBean> items;

    public MyComplainAdapter(Context context)
    {
        this.context = context;
    }

    public void setData(List<MyCommunicationBean.DataBean> data)
    {
        this.items = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Rows are inflated with the application context and attachToRoot false, because the
        // RecyclerView attaches each row itself.
        View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.my_complain_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder myHolder = (ViewHolder)holder;
        MyCommunicationBean.DataBean item = items.get(position);
        
        
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        // 所咨询信息的事项标题
        TextView titleView;

        // 事项，单位，...
        TextView thingsView;

        // 时间
        TextView timeView;

        // 状态:待处理，已答复
        TextView stateView;

        // 投诉编号
        TextView numberView;

        // 咨询详情
        TextView contentLimitView;

        // 咨询详情
        TextView contentNoLimitView;

        // 答复时间
        TextView replyTimeView;

        // 答复内容
        TextView replyContentView;

        // 投诉
        RelativeLayout complainLayout;

        // 答复
        RelativeLayout replyLayout;

        // 答复部门
        TextView replySectionView;

        /**
         * Each id lookup runs once per holder, so a recycled row is rebound through the stored
         * references without searching the view tree again. A cast fails with ClassCastException
         * if the layout gives an id a different view type.
         */
        public ViewHolder(View v)
        {
            super(v);
            titleView = (TextView)v.findViewById(R.id.cosult_title_tv);
            thingsView = (TextView)v.findViewById(R.id.complain_things);
            timeView = (TextView)v.findViewById(R.id.complain_time);
            stateView = (TextView)v.findViewById(R.id.complain_state);
            numberView = (TextView)v.findViewById(R.id.complain_number);
            contentLimitView = (TextView)v.findViewById(R.id.complain_content_tv_limit);
            contentNoLimitView = (TextView)v.findViewById(R.id.complain_content_tv_no_limit);
            replyTimeView = (TextView)v.findViewById(R.id.complain_replay_time_tv);
            replyContentView = (TextView)v.findViewById(R.id.complain_replay_content);
            replyLayout = (RelativeLayout)v.findViewById(R.id.complain_replay_rl);
            replySectionView = (TextView)v.findViewById(R.id.complain_replay_section_tv);
            complainLayout = (RelativeLayout)v.findViewById(R.id.complain_rl);
        }
    }
}
