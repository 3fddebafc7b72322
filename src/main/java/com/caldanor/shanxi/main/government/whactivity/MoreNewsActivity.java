/*
 * Shows a page of news titles and opens a detail screen for the tapped one. Loading is two chained
 * requests. The first fetches a server time, which is combined with the app's access token to
 * build a token. The second is the list request that sends that token. Parsed entries are kept in
 * newsList, while only their names go into the ArrayAdapter, so row i maps to newsList.get(i). A
 * progress dialog opens before the first request and is closed on every success and error branch.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.government.bean.WHInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 资讯列表（政务动态），点击一条打开资讯详情
 */
public class MoreNewsActivity extends BaseActivity {
    /**
     * Must stay in the same order as the adapter's rows, because the click handler indexes it by
     * row position.
     */
    private List<WHInfoBean.DataBean> newsList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_news);
        ((TextView) findViewById(R.id.title_new)).setText(R.string.more_news_title);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.more_news_lv);
        // Backed by a new modifiable ArrayList, so the clear and add calls during loading can
        // change it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes newsList directly; this only holds because the adapter was
                // filled from newsList in the same order.
                WHInfoBean.DataBean news = newsList.get(position);
                Intent intent = new Intent(MoreNewsActivity.this, NewsDetailActivity.class);
                intent.putExtra("infor_title", news.getNAME());
                // Sets the extras that NewsDetailActivity reads. A non-empty URL is opened as it
                // is; otherwise the ID builds the detail address. For example, URL "" gives hasurl
                // false with item_id set.
                if (StringUtils.isEmpty(news.getURL())) {
                    intent.putExtra("hasurl", false);
                    intent.putExtra("item_id", news.getID());
                } else {
                    intent.putExtra("hasurl", true);
                    intent.putExtra("newurl", news.getURL());
                }
                startActivity(intent);
            }
        });
        loadNews();
    }

    private void loadNews() {
        // Shown here and closed in all four callbacks below, so every path ends with the dialog
        // dismissed.
        showProgressDialog(R.string.progressing);
        // Nothing is called on the new object, so creating it is what starts the time request; the
        // list request is likewise only created once the time arrives.
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String time) {
                Map<String, String> params = new HashMap<>();
                String token = "";
                try {
                    // The token comes from the stored access token and the server time just
                    // returned; if this throws, the trace is printed and token stays the empty
                    // string.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Requests page 1 with a limit of 20 in the dynamics column; type is sent empty.
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("cname", "政务动态");
                params.put("limit", "20");
                params.put("page", "1");
                params.put("type", "");
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getContentListByPage", "new", "new", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String response) {
                        closeProgressDialog();
                        WHInfoBean bean = JsonUtil.getObject(response, WHInfoBean.class);
                        if (bean != null && bean.getData() != null) {
                            // Replaces the list, then rebuilds the rows from it so positions stay
                            // aligned. If parsing fails or data is null, both the list and the
                            // rows are left as they were.
                            newsList = bean.getData();
                            adapter.clear();
                            for (WHInfoBean.DataBean news : newsList) {
                                adapter.add(news.getNAME());
                            }
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        closeProgressDialog();
                        // Errors are only logged, and the list keeps whatever it showed before.
                        MyApplication.get().logger.e(e.toString());
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                closeProgressDialog();
                MyApplication.get().logger.e(e.toString());
            }
        };
    }
}
