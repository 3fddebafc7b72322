/*
 * Shows the messages inside one category, each with its push time formatted to the second and its
 * text. Binding an unread message sends a read-mark request, and a success response flags the item
 * and the hosting MessageSubListActivity, then redraws. Messages whose open value is not "launch"
 * get a highlighted suffix appended. A tap on a message that has not expired builds an IcityBean
 * from the message value and passes it to MyApplication.clickEvent. An expired message shows a
 * toast instead.
 */
package com.caldanor.shanxi.main.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.bean.NoticeSubList;
import com.caldanor.shanxi.base.util.DateUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.common.MessageSubListActivity;
import com.caldanor.shanxi.main.common.bean.IcityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息二级列表adapter
 *
 */
public class MessageSubAdapter extends RecyclerView.Adapter<MessageSubAdapter.MessageSubViewHolder> {
    /**
     * The field is static, so every instance reads the context given to the most recently
     * constructed adapter. That context is also cast to MessageSubListActivity when a read mark
     * succeeds.
     */
    public static Context context;
    private List<NoticeSubList.Result.ItemsBean> items = new ArrayList<>();

    public MessageSubAdapter(Context context) {
        this.context = context;
    }
    /**
     * 设置adapter数据
     */
    public void setData(List<NoticeSubList.Result.ItemsBean> items) {
        // The list is kept by reference and must be non-null, because getItemCount calls size on
        // it.
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public MessageSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new MessageSubViewHolder(inflater.inflate(R.layout.message_sub_item_new, null));
    }

    @Override
    public void onBindViewHolder(MessageSubViewHolder holder, final int position) {
        final NoticeSubList.Result.ItemsBean item =items.get(position);
        //判断消息是否设置已读
        if (item.getIsRead() ==0) {
            // Binding an unread row is what sends the read mark. Once a success response sets
            // isRead to 1 and rebinds, this row no longer sends a request.
            markMessageRead(items.get(position).getMsgId(), position);
        }
        holder.timeText.setText(DateUtil.formatToSecond(item.getPushTime()));
        // "launch" items show only the message name. Every other open value, null included, goes
        // to the branch with the appended suffix.
        if ("launch".equals(item.getOpen())){
            holder.contentText.setText(item.getMsgName());
        }else {
            String gotoUrlText = item.getMsgName() + context.getResources().getString(R.string.msg_sublist_gotourl_text);
            SpannableStringBuilder style=new SpannableStringBuilder(gotoUrlText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_text_darkGray));
            ForegroundColorSpan foregroundColorSpanBlue = new ForegroundColorSpan(context.getResources().getColor(R.color.title_text_color));
            // The text is split five characters from the end. For a 10-character name plus a
            // 5-character suffix, the 15-character text is dark gray on 0 to 10 and title colour
            // on 10 to 15, so exactly the suffix is coloured when it is five characters long.
            style.setSpan(foregroundColorSpan,  0, gotoUrlText.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpanBlue,  gotoUrlText.length()-5, gotoUrlText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(style);
        }
        // The listener reads items.get(position) at click time, so it uses whatever list the
        // adapter holds when the tap happens.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSubList.Result.ItemsBean itemsBean = items.get(position);
                // An expire value of "1" shows the out-of-date toast. Any other value, null
                // included, opens the item.
                if (!"1".equals(items.get(position).getExpire())) {
                    int id = 0;
                    // The id stays 0 when StringUtils.isEmpty returns true. Otherwise
                    // Integer.valueOf parses it and throws on non-numeric text.
                    if (!StringUtils.isEmpty(itemsBean.getValue().getId())) {
                        id = Integer.valueOf(itemsBean.getValue().getId());
                    }
                    // The message value's fields are copied into an IcityBean. Its type comes from
                    // the message's open field, and MyApplication.clickEvent receives it together
                    // with the context.
                    IcityBean itemClickBean = new IcityBean();
                    itemClickBean.setId(id);
                    itemClickBean.setType(itemsBean.getOpen());
                    //是从消息列表进入详情，则comefrom字段为msglist
                    itemClickBean.setComefrom("msglist");

                    itemClickBean.setCode(itemsBean.getValue().getCode());
                    itemClickBean.setIsShare(itemsBean.getValue().getIsShare());
                    itemClickBean.setShareUrl(itemsBean.getValue().getShareUrl());
                    itemClickBean.setName(itemsBean.getValue().getTitle());
                    itemClickBean.setGotoUrl(itemsBean.getValue().getGotoUrl());

                    MyApplication.get().clickEvent(itemClickBean, context);
                } else {
                    ToastUtil.showShortToast(context, R.string.msg_outofdate);
                }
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
    class MessageSubViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView contentText;

        public MessageSubViewHolder(View convertView) {
            super(convertView);
            timeText = (TextView) convertView.findViewById(R.id.comment_item_time);
            contentText = (TextView) convertView.findViewById(R.id.comment_item_content);
        }
    }

    /**
     * 设置消息已读
     */
    private void markMessageRead(int msgId, final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("msgId", msgId + "");
        // Captures the current list, so a response that arrives after setData has swapped lists
        // marks the entry at position in the old list.
        final List<NoticeSubList.Result.ItemsBean> marked = items;
        // Constructing the request is the only call made here. Results arrive through the two
        // overrides below.
        new IcityRequest(true, context, "http://gov-portal.example/msg/setMsgSign",
                paramsMap) {
            @Override
            public void onIcityResponse(int code, String json) {
                switch (code) {
                    // Only code 90502 counts as success. Any other code is ignored and the row
                    // stays unread, so a new request goes out on its next bind.
                    case 90502:
                        ((MessageSubListActivity)context).msgReadChanged = true;
                        marked.get(position).setIsRead(1);
                        notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Errors are only logged, and the row stays unread.
                MyApplication.get().logger.e(e);
            }
        };
    }
}
