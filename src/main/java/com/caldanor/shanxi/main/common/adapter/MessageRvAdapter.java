/*
 * Shows one row per message category. Each row has a type icon, the push time formatted to the
 * minute, the type name, a message name and a badge with the count. setData swaps in the list and
 * redraws. A tap on a row opens MessageSubListActivity for that category, and the result comes
 * back to the hosting Activity.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.app.Activity;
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
import com.caldanor.shanxi.base.bean.NoticeType;
import com.caldanor.shanxi.base.util.DateUtil;
import com.caldanor.shanxi.base.view.MsgBadgeView;
import com.caldanor.shanxi.main.common.MessageSubListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表adapter
 */
public class MessageRvAdapter extends RecyclerView.Adapter<MessageRvAdapter.MessageViewHolder> {
    /**
     * The context this adapter was built with. Holders also build their MsgBadgeView from it.
     */
    public Context context;
    /**
     * The list starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<NoticeType.ResultBean> items = new ArrayList<>();

    public MessageRvAdapter(Context context) {
        this.context = context;
    }
    /**
     * 设置adapter数据
     */
    public void setData(List<NoticeType.ResultBean> items) {
        // The list is kept by reference, not copied. It must be non-null because getItemCount
        // calls size on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new MessageViewHolder(inflater.inflate(R.layout.message_item_new, null));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // A switch on a String compares with equals, so a null type throws NullPointerException.
        final NoticeType.ResultBean item =items.get(position);
        //根据类型取相应的头像图片
        switch (item.getType()) {
            case "gov":
                //政务
                holder.headerImage.setImageResource(R.drawable.msg_type_gov_new);
                break;
            case "pers":
                //个人
                holder.headerImage.setImageResource(R.drawable.msg_type_pers_new);
                break;
            case "sys":
                //系统
                holder.headerImage.setImageResource(R.drawable.msg_type_sys_new);
                break;
            case "ops":
                //运营
                holder.headerImage.setImageResource(R.drawable.msg_type_ops_new);
                break;
        }
        // A type other than the four listed sets no icon, so the image keeps whatever it last
        // showed.
        holder.timeText.setText(DateUtil.formatToMinute(item.getPushtime()));
        holder.titleText.setText(item.getTypeName());
        holder.contentText.setText(item.getMsgName());
        // The badge is attached to the icon layout and refreshed on every bind. Its text is the
        // count, turned into a String by concatenation.
        holder.badgeView.setTargetView(holder.imageLayout);
        holder.badgeView.setBackgroundResource(R.drawable.notice_badge_shape);
        holder.badgeView.setText(item.getCounts() + "");
        // item is final, so the listener uses the data of the row it was bound to.
        holder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the type and type name. The context must be an Activity because
                // startActivityForResult is called on it. 104 is the request code that the
                // Activity's onActivityResult will receive.
                Intent intent = new Intent(context, MessageSubListActivity.class);
                intent.putExtra("type", item.getType());
                intent.putExtra("typeName", item.getTypeName());
                ((Activity)context).startActivityForResult(intent, 104);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 点击列表item holder
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout messageLayout;
        ImageView headerImage;
        TextView titleText;
        TextView timeText;
        TextView contentText;
        RelativeLayout imageLayout;
        /**
         * Each holder gets its own badge, built from the adapter's context.
         */
        MsgBadgeView badgeView = new MsgBadgeView(context);

        /**
         * All row views are looked up once here in the inflated message_item_new layout.
         */
        public MessageViewHolder(View convertView) {
            super(convertView);
            messageLayout = (RelativeLayout) convertView.findViewById(R.id.message_rl);
            headerImage = (ImageView) convertView.findViewById(R.id.comment_item_header);
            titleText = (TextView) convertView.findViewById(R.id.comment_item_title);
            timeText = (TextView) convertView.findViewById(R.id.comment_item_time);
            contentText = (TextView) convertView.findViewById(R.id.comment_item_content);
            imageLayout = (RelativeLayout) convertView.findViewById(R.id.comment_image_rll);
        }
    }
}
