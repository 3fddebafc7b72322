/*
 * Lists the user's saved service items, one row per WHCollectBean.DataEntity with the save date
 * and title, and handles two row actions. Tapping the details area opens InvestmentDetailActivity
 * with extras that identify the item and mark it as saved. Tapping cancel starts a server-side
 * removal and at once drops the row locally, showing emptyView when nothing is left. The removal
 * chains two requests: a GET for a server string, then a delFavorite request signed with that
 * string and the stored access token. Its outcome is reported only through toasts.
 */
package com.caldanor.shanxi.main.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.user.bean.WHBaseBean;
import com.caldanor.shanxi.main.user.bean.WHCollectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的收藏适配器
 */
public class MyCollectionAdapter extends RecyclerView.Adapter
{

    private Context context;

    /**
     * The list is held by reference and edited in place by the cancel handler. setData does not
     * refresh, and the list must be non-null before getItemCount runs.
     */
    private List<WHCollectBean.DataEntity> items;
    
    private TextView emptyView;

    /**
     * emptyView is the empty-state view. It is shown here once the last item is removed, but never
     * hidden again.
     */
    public MyCollectionAdapter(Context context, TextView emptyView)
    {
        this.context = context;
        this.emptyView = emptyView;
    }

    public void setData(List<WHCollectBean.DataEntity> data)
    {
        this.items = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(MyApplication.get())
                .inflate(R.layout.my_collection_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder myHolder = (ViewHolder)holder;
        // Declared final so both anonymous listeners below capture this row's record rather than
        // reading the list again.
        final WHCollectBean.DataEntity item = items.get(position);

        // 收藏时间
        myHolder.timeView.setText(formatTime(item.getFTIME().getTime()));

        // 内容标题
        myHolder.titleView.setText(item.getSXMC());

        // 删除事件
        myHolder.cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The row leaves the list in the same tap, whatever the server answers. The answer
                // arrives later and only as a toast.
                cancelFavorite(item.getSXID(), item.getSXBM());
                // The position comes from bind time, so notifyDataSetChanged rebinds every visible
                // row and gives each listener the index it holds after the removal. For example,
                // removing index 1 of 3 turns the old index 2 into index 1.
                items.remove(position);
                notifyDataSetChanged();
                if(items.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // 跳转至事项详情
        myHolder.detailsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both title and item_name carry getSXMC, and code carries getSXBM next to id from
                // getSXID.
                Intent intent = new Intent(context, InvestmentDetailActivity.class);
                // 收藏中跳转事项详情
                intent.putExtra("flag", "2");
                // 事项id,所有地区不同
                intent.putExtra("id", item.getSXID());
                // 事项名
                intent.putExtra("title", item.getSXMC());
                // 事项名称
                intent.putExtra("item_name", item.getSXMC());
                // 事项标准编码
                intent.putExtra("code", item.getSXBM());
                // 是否是已收藏事项，1为已收藏，0为未收藏
                intent.putExtra("iscollection", "1");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Parses time as epoch milliseconds and formats it as yyyy-MM-dd in the device's default time
     * zone, so "86400000" is the day after the epoch. A value that is not a whole number makes
     * Long.valueOf throw NumberFormatException.
     */
    private String formatTime(String time)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(Long.valueOf(time));
        return format.format(date);
    }

    /**
     * 取消收藏事项
     */
    private void cancelFavorite(final String itemId, final String itemCode)
    {
        String url = "https://www.gov-portal.example/c/api.inlcity/getDateTime";
        // The body of this first GET is used only as input to the token signing below. If this
        // request fails, the chain stops with a toast and delFavorite is never called.
        OkHttpUtils.get().url(url).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
            }

            @Override
            public void onResponse(String response)
            {
                // 取消收藏接口
                String delFavoriteUrl = "https://www.gov-portal.example/c/api.inlcity/delFavorite";
                // 签名验证
                Map<String, String> map = new HashMap<String, String>();
                // If signing throws, token stays null and access_token is sent as null.
                String token = null;
                try
                {
                    // The signature depends on the server string just received, which is why the
                    // delFavorite request can only be built inside this callback.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                map.put("validation", "1");
                map.put("access_token", token);
                // 用户ucid
                map.put("ucid", MyApplication.get().getUcid());
                // 事项code
                map.put("itemCode", itemCode);
                // The reply comes back through the onIcityResponse and onIcityError overrides of
                // this anonymous request.
                new IcityRequest(true, context, delFavoriteUrl, map)
                {
                    @Override
                    public void onIcityResponse(int code, String reply)
                    {
                        // A reply that JsonUtil cannot turn into a WHBaseBean yields null and is
                        // reported as a server error.
                        WHBaseBean baseBean = JsonUtil.getObject(reply, WHBaseBean.class);
                        if (baseBean == null)
                        {
                            ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
                        }
                        else
                        {
                            // 判断收藏状态
                            int state = baseBean.getState();
                            // State 0 shows the server's own message and state 1 a fixed success
                            // text. Any other state shows nothing.
                            if (state == 0)
                            {
                                ToastUtil.showShortToast(context, baseBean.getMessage());
                            }
                            else if (state == 1)
                            {
                                ToastUtil.showShortToast(context, "取消收藏成功");
                            }
                        }
                    }

                    @Override
                    public void onIcityError(Call call, Exception e)
                    {
                        ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
                    }
                };
            }
        });
    }

    /**
     * Looks up the title, cancel, time and details views once per holder so that binding only sets
     * text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;

        TextView cancelView;

        TextView timeView;

        RelativeLayout detailsLayout;

        public ViewHolder(View v)
        {
            super(v);
            titleView = (TextView)v.findViewById(R.id.collection_title);
            cancelView = (TextView)v.findViewById(R.id.collection_cancel);
            timeView = (TextView)v.findViewById(R.id.collection_time_tv);
            detailsLayout = (RelativeLayout)v.findViewById(R.id.collection_details);
        }
    }
}
