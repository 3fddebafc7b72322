/*
 * Shows a feedback conversation as rows of messages. Manager messages use a left-side layout and
 * all other messages use a right-side layout. setData copies the given entries into an internal
 * list that getView reads. Each row shows an avatar, a name, the message text and a formatted
 * time.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.util.CircleTransform;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.main.user.bean.FeedbackBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. setData replaces its contents, not the reference, so the caller's list
     * object is not kept.
     */
    private ArrayList<FeedbackBean.ItemsEntity> items = new ArrayList<FeedbackBean.ItemsEntity>();
    private Context context;
    SimpleDateFormat dateFormat = null;

    public FeedbackAdapter(Context context) {
        this.context = context;
        // The date pattern comes from a string resource and is built once here, so it needs a
        // valid context.
        dateFormat = new SimpleDateFormat(context.getString(R.string.date_format1));

    }

    /**
     * This method does not notify the list. The caller must call notifyDataSetChanged afterward
     * for the rows to refresh.
     */
    public void setData(ArrayList<FeedbackBean.ItemsEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        FeedbackViewHolder holder = null;
        View view = null;
        FeedbackBean.ItemsEntity itemsEntity = items.get(i);
        // The row layout depends on the sender, so a new view is inflated on every call instead of
        // reusing convertView.
        if (itemsEntity.isIsManager()) {
            view = LayoutInflater.from(context).inflate(R.layout.user_feedback_left_item, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.user_feedback_right_item, null);
        }
        // The holder only groups the lookups for this call; it is not stored in the view's tag.
        holder = new FeedbackViewHolder();
        holder.avatarView = (ImageView) view.findViewById(R.id.iv_feedback_userimage);
        holder.nameView = (TextView) view.findViewById(R.id.tv_feedback_username);
        holder.msgView = (TextView) view.findViewById(R.id.tv_feedback_msg);
        holder.timeView = (TextView) view.findViewById(R.id.tv_feedback_time);

        // Concatenation always produces a non-null string; a null URL becomes the text "null".
        String logo = itemsEntity.getImgUrl() + "";



        // With no avatar URL, managers get the manager header image and everyone else gets the
        // default image.
        if (StringUtils.isEmpty(logo)) {
            if (itemsEntity.isIsManager()) {
                holder.avatarView.setImageResource(R.drawable.feedback_manager_header);
            } else {
                holder.avatarView.setImageResource(R.drawable.feedback_default);
            }
        } else {
            // A value starting with "http" is loaded as given. Any other value is treated as a
            // path on the fixed host.
            if (logo.startsWith("http")){
                Picasso.with(context)
                        .load((logo))
                        .placeholder(R.drawable.feedback_default)
                        .error(R.drawable.feedback_default)
                        .transform(new CircleTransform())
                    .into(holder.avatarView);

            } else {
                Picasso.with(context)
                        .load(("http://www.gov-service.example" + logo))
                        .placeholder(R.drawable.feedback_default)
                        .error(R.drawable.feedback_default)
                        .transform(new CircleTransform())
                        .into(holder.avatarView);
            }

        }

        holder.nameView.setText(itemsEntity.getNickName());
        holder.msgView.setText(itemsEntity.getMsg());
        if (dateFormat != null) {
            // The creation time is passed to Date, so it is read as epoch milliseconds.
            holder.timeView.setText(dateFormat.format(new Date(itemsEntity.getCreateTime())));
        }

        return view;
    }

    class FeedbackViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView msgView;
        TextView timeView;
    }
}
