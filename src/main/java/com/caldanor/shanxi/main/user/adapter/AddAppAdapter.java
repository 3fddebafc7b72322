/*
 * Fills a grid with app tiles, each showing an icon, a name and an added or not-added marker, and
 * flips that marker when the tile is tapped. The view's tag holds the current state as 0 or 1. The
 * item's customer flag is updated alongside the tag, so a later getView for the same entry shows
 * the user's choice. Each tap passes the app id to the registered AppClickCallback, and the toggle
 * happens only while a callback is set. Entries with a null name render as blank white cells with
 * no marker.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.util.LogUtil;
import com.caldanor.shanxi.base.util.ScreenUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.main.user.bean.AddAppBeanNew;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddAppAdapter extends BaseAdapter {

    private LogUtil logger = LogUtil.getInstance();
    private Context context;
    /**
     * Holds the caller's list by reference, not a copy; the click handler writes the customer flag
     * back into these entries. The one-argument constructor leaves it null, so a list must come
     * from another constructor before getCount is called.
     */
    private List<AddAppBeanNew.ListEntity> appList;
    /**
     * Null by default; while it is null, tapping a tile changes nothing.
     */
    public AppClickCallback callback;

    public AddAppAdapter(Context context) {
        this.context = context;
    }

    public AddAppAdapter(Context context, List<AddAppBeanNew.ListEntity> list) {
        this.context = context;
        this.appList = list;
    }

    public AddAppAdapter(Context context, List<AddAppBeanNew.ListEntity> list, AppClickCallback callback) {
        this.context = context;
        this.appList = list;
        this.callback = callback;
    }

    /**
     * Has the same effect as setCallback.
     */
    public void setOnCallBack(AppClickCallback callback) {
        this.callback = callback;
    }


    public void setCallback(AppClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the app id turned into a string by concatenation.
     */
    public interface AppClickCallback {
        void onClick(String appId);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new item view and convertView is not used, so the per-row state
        // lives in the view's tag and in the listener's captured variables.
        final AddAppBeanNew.ListEntity item = appList.get(position);
        final View view = LayoutInflater.from(context).inflate(R.layout.add_app_grid_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_common_grid_item);
        TextView textView = (TextView) view.findViewById(R.id.tv_common_grid_item);
        final ImageView addedView = (ImageView) view.findViewById(R.id.added_or_not);

        int screenWidth = ScreenUtil.getScreenW(context);

        // Each tile is a quarter of the screen width tall; for example, a 1080 px wide screen
        // gives 270 px tiles.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4);
        view.setLayoutParams(params);

        if (item != null) {
            if (!StringUtils.isEmpty(item.getImgUrl())) {
                imageView.setVisibility(View.VISIBLE);

                // The image path is relative and is appended to the host. The image is loaded only
                // when isEmpty returns false.
                Picasso.with(context)
                        .load("http://www.gov-service.example" + item.getImgUrl())
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // The user's own choice (-1 = none yet) overrides the server state
            if(item.getCostomerHasAdded() == -1) {
                // With no customer choice, a server value of 0 means not added, and any other
                // value counts as added.
                if (item.getHasAdded() == 0) {
                    view.setTag(0);
                    addedView.setImageResource(R.drawable.app_noadd);
                } else {
                    view.setTag(1);
                    addedView.setImageResource(R.drawable.app_hasadd);
                }
            } else {
                // Only 0 and 1 are handled for a customer choice; any other value sets neither the
                // tag nor the icon.
                if(item.getCostomerHasAdded() == 0) {
                    view.setTag(0);
                    addedView.setImageResource(R.drawable.app_noadd);
                } else if(item.getCostomerHasAdded() == 1) {
                    view.setTag(1);
                    addedView.setImageResource(R.drawable.app_hasadd);
                }
            }

            if (!StringUtils.isEmpty(item.getAppName())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getAppName());


            } else {
                textView.setVisibility(View.GONE);
            }
            // Checks for null rather than empty. An entry with a null name gets a white background
            // and no marker, while an empty-string name only hides the text.
            if (item.getAppName() == null) {
                view.setBackgroundColor(Color.WHITE);
                addedView.setVisibility(View.GONE);
            } else {
                addedView.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (callback != null) {
                        // The state is read from the clicked view's tag, so it reflects the last
                        // toggle made on this view.
                        int tag = (int) v.getTag();
                        // The callback gets the app id before the icon and the flag flip.
                        callback.onClick(item.getAppId() + "");

                        if (tag == 0) {
                            addedView.setImageResource(R.drawable.app_hasadd);
                            view.setTag(1);

                            item.setCostomerHasAdded(1);

                            // item was taken from appList at this position, so this normally
                            // writes to the same entry a second time. That keeps the list in step
                            // for the next render.
                            appList.get(position).setCostomerHasAdded(1);

                        } else if (tag == 1) {
                            addedView.setImageResource(R.drawable.app_noadd);
                            view.setTag(0);
                            item.setCostomerHasAdded(0);
                            appList.get(position).setCostomerHasAdded(0);
                        }
                    }
                }
            });


        }
        return view;
    }

}
