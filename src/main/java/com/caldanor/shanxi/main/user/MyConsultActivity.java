/*
 * Shows the user's consultations or reports as a pull-to-refresh list, chosen by the Intent's int
 * extra "type". loadData chains two GovRequest calls. The first fetches the server time, and the
 * access token is encrypted with that text. The second posts the token, the login phone, type and
 * pageNo to the list endpoint. Results are merged into messages, which MyConsultAdapter draws, and
 * any failure shows the no-content view. Refresh resets pageNo to 1 and load-more increments it,
 * and each then calls loadData again.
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
import com.caldanor.shanxi.main.user.adapter.MyConsultAdapter;
import com.caldanor.shanxi.main.user.bean.MyCommunicationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的咨询
 */
public class MyConsultActivity extends BaseActivity implements View.OnClickListener, RefreshLoadMoreLayout.OnRefreshLoadMoreListener{

    /**
     * Page sent by the next list request; 1 makes the result replace the list, and any higher
     * value appends to it.
     */
    private int pageNo = 1;
    /**
     * Shared with the adapter by reference and changed in place by loadData.
     */
    private List<MyCommunicationBean.DataBean.MessageBean> messages;
    private MyConsultAdapter adapter;
    private LoadingDialogManager progressHelper;
    private RefreshLoadMoreLayout refreshLayout;
    private TextView noContentView;
    private MyCommunicationBean communicationBean;
    /**
     * One value drives three things: the heading, the adapter mode and the request's type field.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consult);
        progressHelper = LoadingDialogManager.getInstance();
        messages = new ArrayList<>();
        // Read before initViews, which needs it for the heading and the adapter. A missing extra
        // gives 0.
        type = getIntent().getIntExtra("type",0);
        initViews();
        loadData();
    }

    private void initViews()
    {
        TextView tv = (TextView) findViewById(R.id.title_new);
        // 0 shows the consultation heading and 2 the report heading. Any other value keeps
        // whatever text the layout gives title_new.
        if(type == 0){
            tv.setText("我的咨询");
        }else if(type == 2){
            tv.setText("我的举报");
        }

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        refreshLayout = (RefreshLoadMoreLayout) findViewById(R.id.rml);
        // Load-more stays off until a page with 10 or more items arrives.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.init(new RefreshLoadMoreLayout.RefreshOptionsBuilder(this).canRefresh(true)
                .canLoadMore(false).showLastRefreshTime(MyBusinessActivity.class, "yyyy-MM-dd kk:mm:ss").multiTask());
        RecyclerView recyclerView = (RecyclerView) refreshLayout.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same type that is sent to the server, so rows are drawn for that
        // kind of record.
        adapter = new MyConsultAdapter(this, type);
        noContentView = (TextView) findViewById(R.id.no_content);
        adapter.setData(messages);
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
        // The dialog is closed by whichever success or error callback ends the chain.
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        new GovRequest("http://www.sxzwfw.gov.cn/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String data) {
                String token = "";
                Map<String,String> params = new HashMap<>();
                try {
                    // If encryption throws, the empty token is sent and the request still goes
                    // out.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation","1");
                params.put("access_token",token);
                params.put("phone", MyApplication.get().getLoginPhone());
                // Sent as a decimal string, for example type 2 becomes "2".
                params.put("type",type + "");
                params.put("page",pageNo + "");
                JSONObject json = new JSONObject(params);
                new GovRequest("http://www.sxzwfw.gov.cn/c/api.inlcity/kXTDataGet", "collection","collection", json) {
                    @Override
                    public void onGovSuccess(String data) {
                        MyApplication.get().logger.e(data);
                        // Closed before parsing, so the dialog goes away whatever the response
                        // contains.
                        progressHelper.closeProgressDialog();
                        communicationBean = JsonUtil.getObject(data,MyCommunicationBean.class);
                        // An unparseable response, or one without a data object, shows the
                        // no-content view.
                        if(communicationBean != null && communicationBean.getData() != null){
                            // State 0 shows the server's message as a toast and keeps the current
                            // items. Other states besides 1 change nothing.
                            if(communicationBean.getState() == 0){
                                noContentView.setVisibility(View.VISIBLE);
                                ToastUtil.showShortToast(MyConsultActivity.this,communicationBean.getMessage());
                            }else if(communicationBean.getState() == 1){
                                // Only code "1000" with a non-empty message list updates the
                                // screen. In every other case the empty view appears over the
                                // items already held.
                                if("1000".equals(communicationBean.getData().getCode())
                                        && communicationBean.getData().getMessage().size() > 0){
                                    // For example, 10 items on a page enable load-more, while 4
                                    // items disable it because there is no further page.
                                    if(communicationBean.getData().getMessage().size() >= 10){
                                        refreshLayout.setCanLoadMore(true);
                                    }else{
                                        refreshLayout.setCanLoadMore(false);
                                    }

                                    // Page 1 clears old items first so a refresh does not
                                    // duplicate them; later pages append to what is already shown.
                                    if(pageNo == 1){
                                        messages.clear();
                                        messages.addAll(communicationBean.getData().getMessage());
                                    }else{
                                        messages.addAll(communicationBean.getData().getMessage());
                                    }
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setData(messages);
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
                        // On a list-request failure the list keeps its items and the empty view is
                        // shown.
                        progressHelper.closeProgressDialog();
                        noContentView.setVisibility(View.VISIBLE);
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                // If the time request fails, the list request is never made.
                progressHelper.closeProgressDialog();
                noContentView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData();
        // Runs right after loadData returns, before the chained requests complete.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so a failed load still leaves pageNo advanced.
        pageNo++;
        loadData();
        refreshLayout.stopLoadMore();
    }
}
