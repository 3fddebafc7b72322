/*
 * Shows the user's collected items in a RecyclerView. Each row has a title, a collection date, a
 * delete area and a detail area. Tapping delete removes the row at once and starts the delete in
 * the background: it fetches the server time, builds an encrypted access token from it, then posts
 * the delete request. The results only show toasts, so a failed delete does not bring the row
 * back. Tapping the detail area opens the investment detail screen for that item.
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
import com.caldanor.shanxi.base.view.NoDoubleClickListener;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.user.bean.WHBaseBean;
import com.caldanor.shanxi.main.user.bean.WHCollectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WHCollectRvAdapter extends RecyclerView.Adapter<WHCollectRvAdapter.CollectViewHolder> {

    /**
     * Starts empty so getItemCount works before setData. After setData it is the caller's list,
     * and deletes remove entries from it.
     */
    private List<WHCollectBean.DataEntity> collectList = new ArrayList<>();
    private Context context;

    public WHCollectRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<WHCollectBean.DataEntity> data) {
        this.collectList = data;
        notifyDataSetChanged();
    }

    @Override
    public CollectViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CollectViewHolder(inflater.inflate(R.layout.item_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, final int position) {
        TextView titleText = holder.titleText;
        TextView timeText = holder.timeText;
        // The entity and position are captured when the row is bound, and both click handlers use
        // those values.
        final WHCollectBean.DataEntity entity = collectList.get(position);

        titleText.setText(entity.getSXMC());

        timeText.setText(formatTime(entity.getFTIME().getTime()));

        holder.deleteLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The network delete runs asynchronously, so the row leaves the list before any
                // reply arrives.
                deleteFavorite(entity.getSXID(),entity.getSXBM());
                // Removes by the bound position, then redraws all rows so every handler captures
                // its new position.
                collectList.remove(position);
                WHCollectRvAdapter.this.notifyDataSetChanged();
            }
        });

        holder.detailLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The detail screen is opened as a collected item: flag "2" and iscollection "1".
                // "id" carries SXID, "title" and "item_name" carry SXMC.
                Intent intent = new Intent(context, InvestmentDetailActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("id", entity.getSXID());
                intent.putExtra("title", entity.getSXMC());
                intent.putExtra("item_name", entity.getSXMC());
                intent.putExtra("code",entity.getSXBM());
                intent.putExtra("iscollection", "1");
                context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        return collectList.size()==0?0:collectList.size();
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView timeText;
        RelativeLayout deleteLayout;
        RelativeLayout detailLayout;

        public CollectViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_collect_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_collect_time);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_mycollect_delet);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_mycollect_detail);

        }
    }

    private String formatTime(String millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The time arrives as a string of epoch milliseconds; Long.valueOf throws if the string is
        // not numeric.
        Date date = new Date(Long.valueOf(millis));
        return simpleDateFormat.format(date);
    }

    /**
     * This is a two-step request: first the server time, then the delete. If the time request
     * fails, no delete is sent and the failure toast is shown.
     */
    private void deleteFavorite(final String id, final String code) {

        // The server time is needed to encrypt the access token before the delete request
        OkHttpUtils.get()
                .url("http://www.gov-service.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The row was already removed from the list, so only this toast reports
                        // the failure.
                        ToastUtil.showShortToast(WHCollectRvAdapter.this.context, "服务器异常,取消收藏失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        String accessToken = null;
                        Map<String, String> params = new HashMap();
                        try {
                            // The token is built from the stored access token and the server-time
                            // reply. If this throws, the trace is printed and the request is sent
                            // with a null access_token.
                            accessToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        params.put("ucid", MyApplication.get().getUcid());
                        // The item is identified to the server by its SXBM code; the id is only
                        // logged below.
                        params.put("itemCode", code);


                        MyApplication.get().logger.e("id+" + id);

                        new IcityRequest(true, context,
                                "http://www.gov-service.example/c/api.inlcity/delFavorite", params) {

                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger.e(e.toString());
                                ToastUtil.showShortToast(WHCollectRvAdapter.this.context, "服务器异常,取消收藏失败！");

                            }

                            @Override
                            public void onIcityResponse(int code, String response) {

                                MyApplication.get().logger.e(response);
                                // State 1 means success and state 0 shows the server's message. A
                                // null parse shows the failure toast, and any other state shows
                                // nothing.
                                WHBaseBean deleteBean = JsonUtil.getObject(response, WHBaseBean.class);
                                if (deleteBean == null) {
                                    ToastUtil.showShortToast(WHCollectRvAdapter.this.context, "服务器异常,取消收藏失败！");
                                } else if (deleteBean.getState() == 0) {
                                    ToastUtil.showShortToast(WHCollectRvAdapter.this.context, deleteBean.getMessage());

                                } else if (deleteBean.getState() == 1) {
                                    ToastUtil.showShortToast(WHCollectRvAdapter.this.context, "取消收藏成功");
                                }
                            }
                        };


                    }
                });

    }
}
