/*
 * Shows the user's evaluations as a pull-to-refresh list. loadData first fetches the server time
 * and encrypts the access token with it. It then posts the token, ucid, start "0", limit "10" and
 * evaluate_type "1" to the evaluation list endpoint. Returned items fill evaluations, the list
 * shared with MyEvaluateAdapter. onRefresh resets pageNo to 1 and reloads, while onLoadMore only
 * stops the load-more indicator.
 */
package com.caldanor.shanxi.main.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.view.RefreshLoadMoreLayout;
import com.caldanor.shanxi.main.user.adapter.MyEvaluateAdapter;
import com.caldanor.shanxi.main.user.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的评价
 */
public class MyEvaluateActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener{

    /**
     * Selects between replacing and appending the list. onRefresh sets it to 1, and nothing in
     * this class changes it otherwise.
     */
    private int pageNo = 1;
    /**
     * Handed to the adapter once and then updated in place by loadData.
     */
    private List<EvaluateBean.DataBean> evaluations;
    private MyEvaluateAdapter adapter;
    private LoadingDialogManager progressHelper;
    private RefreshLoadMoreLayout refreshLayout;
    private TextView noContentView;
    private EvaluateBean evaluateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);
        progressHelper = LoadingDialogManager.getInstance();
        // Must exist before initViews hands it to the adapter.
        evaluations = new ArrayList<>();
        initViews();
        loadData();
    }

    private void initViews()
    {
        TextView tv = (TextView) findViewById(R.id.title_new);
        tv.setText("我的评价");

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        refreshLayout = (RefreshLoadMoreLayout) findViewById(R.id.rml);
        // Load-more is disabled only through the builder option; no later call in this class turns
        // it on.
        refreshLayout.init(new RefreshLoadMoreLayout.RefreshOptionsBuilder(this).canRefresh(true)
                .canLoadMore(false).showLastRefreshTime(MyBusinessActivity.class, "yyyy-MM-dd kk:mm:ss").multiTask());
        RecyclerView recyclerView = (RecyclerView) refreshLayout.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyEvaluateAdapter(this);
        noContentView = (TextView) findViewById(R.id.no_content);
        adapter.setData(evaluations);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void loadData() {
        // Closed again by whichever callback ends the request chain.
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        new GovRequest("http://www.sxzwfw.gov.cn/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String data) {
                String token = "";
                Map<String,String> params = new HashMap<>();
                try {
                    // On failure the token stays empty and the request is still sent.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation","1");
                params.put("access_token",token);
                // This list is looked up by ucid, whereas the consult and complaint lists send the
                // login phone.
                params.put("ucid", MyApplication.get().getUcid());
                // start and limit are fixed, so every request asks for the first 10 records
                // whatever pageNo holds.
                params.put("start","0");
                params.put("limit","10");
                params.put("evaluate_type","1");

                JSONObject json = new JSONObject(params);
                new GovRequest("http://www.sxzwfw.gov.cn/c/api.inlcity/getEvaluationList", "collection","collection", json) {
                    @Override
                    public void onGovSuccess(String data) {
                        // Closed first, so the dialog is dismissed on every parsing path below.
                        progressHelper.closeProgressDialog();
                        MyApplication.get().logger.e(data);
                        evaluateBean = JsonUtil.getObject(data,EvaluateBean.class);
                        // A null bean or null data list shows the no-content view.
                        if(evaluateBean != null && evaluateBean.getData() != null){
                            // State 0 shows the server's message as a toast and leaves the list as
                            // it was. Any state other than 0 or 1 changes nothing.
                            if(evaluateBean.getState() == 0){
                                noContentView.setVisibility(View.VISIBLE);
                                ToastUtil.showShortToast(MyEvaluateActivity.this,evaluateBean.getMessage());
                            }else if(evaluateBean.getState() == 1){
                                // Here the list comes directly from data with no code check. An
                                // empty list shows the no-content view but keeps the old items.
                                if(evaluateBean.getData().size() != 0){
                                    // With pageNo at 1 the list is cleared before adding, so a
                                    // refresh replaces the items rather than repeating them.
                                    if(pageNo == 1){
                                        evaluations.clear();
                                        evaluations.addAll(evaluateBean.getData());
                                    }else{
                                        evaluations.addAll(evaluateBean.getData());
                                    }
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setData(evaluations);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    noContentView.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        // Only the dialog is closed here; the empty view and the list stay as they
                        // were.
                        progressHelper.closeProgressDialog();
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                // The time request failed, so the list request is not sent and the screen is left
                // unchanged.
                progressHelper.closeProgressDialog();
            }
        };
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData();
        // Called as soon as loadData returns, while the requests are still in flight.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Only ends the load-more animation; no request is made.
        refreshLayout.stopLoadMore();
    }
}
