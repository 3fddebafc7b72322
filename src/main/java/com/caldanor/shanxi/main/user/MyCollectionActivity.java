/*
 * Lists the user's favorites in a RecyclerView and shows a no-content label when there are none.
 * The list reloads on every onResume, so returning to the screen refreshes it. Loading chains a
 * server-time request into a favorites request. That request sends a token built from the time and
 * the stored access token, plus the user's ucid. The progress dialog opens before the first
 * request, and every outcome closes it.
 */
package com.caldanor.shanxi.main.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.user.adapter.WHCollectRvAdapter;
import com.caldanor.shanxi.main.user.bean.WHCollectBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {
    private WHCollectRvAdapter adapter;
    /**
     * Shown whenever loading fails or the adapter ends up with no items.
     */
    private TextView noContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_my_collection);
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noContentView = (TextView) findViewById(R.id.no_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_collection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WHCollectRvAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, not only the first time, so the list
        // is fetched again each time.
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.progressing);
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String data) {
                String token = "";
                try {
                    // On an exception the trace is printed and token stays the empty string.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("ucid", MyApplication.get().getUcid());
                params.put("page", "1");
                // Page 1 with limit 100: all favorites are asked for in a single call, and no
                // further pages are fetched.
                params.put("limit", "100");
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getFavoriteList", "collection", "collection", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String data) {
                        closeProgressDialog();
                        WHCollectBean bean = JsonUtil.getObject(data, WHCollectBean.class);
                        if (bean != null && bean.getData() != null) {
                            // Only a parsed, non-null list replaces the adapter data; otherwise
                            // the old rows stay.
                            adapter.setData(bean.getData());
                        }
                        // Decided from the adapter after the update, so a failed parse that leaves
                        // old rows in place keeps the label hidden.
                        noContentView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        closeProgressDialog();
                        // On either error the label is shown and the adapter is left unchanged.
                        noContentView.setVisibility(View.VISIBLE);
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                closeProgressDialog();
                noContentView.setVisibility(View.VISIBLE);
            }
        };
    }
}
