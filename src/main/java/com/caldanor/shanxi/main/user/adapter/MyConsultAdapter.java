/*
 * One adapter renders consultation, complaint and report messages. The type given at construction
 * picks the content label and, for consultations and complaints only, attaches a tap that opens
 * MyComplaintDetailActivity. Each row's look depends on whether getDolist is null: without it the
 * reply block is hidden and the unreplied icon and colour are used, and with it the first reply's
 * time and content are shown. setData swaps the list and refreshes. getItemCount also publishes
 * the current size to MyApplication's shared itemCounter.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.user.MyComplaintDetailActivity;
import com.caldanor.shanxi.main.user.bean.MyCommunicationBean;

import java.util.List;

/**
 * 我的咨询适配器(适用于咨询、投诉、举报)
 */
public class MyConsultAdapter extends RecyclerView.Adapter
{

    private Context context;

    private List<MyCommunicationBean.DataBean.MessageBean> messages;

    /**
     * Only 0, 1 and 2 are handled. Any other value leaves the label with the layout's or a
     * recycled row's text and attaches no click listener.
     */
    private int type = 0;

    public MyConsultAdapter(Context context, int type)
    {
        this.context = context;
        this.type = type;
    }

    public void setData(List<MyCommunicationBean.DataBean.MessageBean> messages)
    {
        this.messages = messages;
        // The refresh happens here, so callers only need to hand over the new list, which must be
        // non-null.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(MyApplication.get()).inflate(R.layout.my_consult_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder myHolder = (ViewHolder)holder;
        MyCommunicationBean.DataBean.MessageBean item = messages.get(position);

        // 按类型设置内容标签
        if (type == 0)
        {
            myHolder.typeLabelView.setText("咨询内容");
        }
        else if (type == 1)
        {
            myHolder.typeLabelView.setText("投诉内容");
        }
        else if (type == 2)
        {
            myHolder.typeLabelView.setText("举报内容");
        }

        // Both branches reset visibility, icon and background on every bind because holders are
        // recycled. Without that, a row first bound as replied and reused for an unreplied message
        // would keep the reply block and colour.
        if (item.getDolist() == null)
        {
            // 该列表未被答复
            myHolder.bottomLayout.setVisibility(View.GONE);

            myHolder.titleView.setText(item.getTitle());

            myHolder.resolvedIcon.setImageResource(R.drawable.my_consult_resolved_no);

            myHolder.nameView.setText("姓名：" + item.getName());

            myHolder.phoneView.setText("联系方式：" + item.getTelephone());

            // substring(0, 10) keeps the first ten characters, so "yyyy-MM-dd HH:mm:ss" becomes
            // its yyyy-MM-dd part. A value shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            myHolder.askTimeView.setText(item.getAddTime().substring(0, 10));

            myHolder.contentView.setText(item.getContent());

            myHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.replay_no_color));
        }
        else
        {
            // 该列表被答复
            myHolder.bottomLayout.setVisibility(View.VISIBLE);

            myHolder.titleView.setText(item.getTitle());

            myHolder.resolvedIcon.setImageResource(R.drawable.my_consult_resolved);

            myHolder.nameView.setText("姓名：" + item.getName());

            myHolder.phoneView.setText("联系方式：" + item.getTelephone());

            myHolder.askTimeView.setText(item.getAddTime().substring(0, 10));

            myHolder.contentView.setText(item.getContent());

            // Only the first entry of dolist is shown. A non-null but empty list makes get(0)
            // throw IndexOutOfBoundsException.
            myHolder.replyTimeView.setText(item.getDolist().get(0).getDoTime().substring(0, 10));

            myHolder.replyContentView.setText("回复内容：" + item.getDolist().get(0).getContent());

            myHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.replay_color));
        }

        // 咨询、投诉打开详情页；举报没有详情页
        if (type == 0 || type == 1)
        {
            // The intent is built at bind time and already holds this row's values, so the
            // listener does no lookup. reply is an empty string when there is no reply, and flag
            // is "3" for consultations and "2" for complaints.
            final Intent intent = new Intent(context, MyComplaintDetailActivity.class);
            intent.putExtra("id", item.getDataID());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("reply", item.getDolist() == null ? "" : item.getDolist().get(0).getContent());
            intent.putExtra("flag", type == 0 ? "3" : "2");
            myHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // The RecyclerView calls this often, and each call writes the size to the shared
        // itemCounter, so the counter tracks the latest list size.
        MyApplication.get().itemCounter.setCount(messages.size());
        return messages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        // 所咨询信息的背景view
        View rootView;

        // 所咨询信息的事项标题
        TextView titleView;

        // 是否回复resolvedIcon
        ImageView resolvedIcon;

        // 姓名
        TextView nameView;

        // 联系方式
        TextView phoneView;

        // 咨询时间
        TextView askTimeView;

        // 内容类型标签
        TextView typeLabelView;

        // 咨询/投诉/举报内容
        TextView contentView;

        // 回复时间
        TextView replyTimeView;

        // 回复内容
        TextView replyContentView;

        // 是否回复的底部layout
        RelativeLayout bottomLayout;

        /**
         * Each view is found once per holder, so binding a recycled row only touches these stored
         * references.
         */
        public ViewHolder(View v)
        {
            super(v);
            rootView = v.findViewById(R.id.myconsult_view);
            titleView = (TextView)v.findViewById(R.id.myconsult_item_title);
            resolvedIcon = (ImageView)v.findViewById(R.id.myconsult_item_ifrel);
            nameView = (TextView)v.findViewById(R.id.myconsult_item_name);
            phoneView = (TextView)v.findViewById(R.id.myconsult_item_phone);
            askTimeView = (TextView)v.findViewById(R.id.myconsult_item_asktime);
            typeLabelView = (TextView)v.findViewById(R.id.myconsult_item_ifconsult_tv);
            contentView = (TextView)v.findViewById(R.id.myconsult_item_content);
            replyTimeView = (TextView)v.findViewById(R.id.myconsult_item_replytime);
            replyContentView = (TextView)v.findViewById(R.id.myconsult_item_replycontent);
            bottomLayout = (RelativeLayout)v.findViewById(R.id.myconsult_item_bottom);
        }
    }
}
