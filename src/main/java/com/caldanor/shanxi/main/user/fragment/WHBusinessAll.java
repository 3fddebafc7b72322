/*
 * Lists all of the logged-in user's business items. loadBusinessList first fetches the server time
 * string and passes it with the stored access token to TokenUtil.encryptToken. It then sends the
 * uid, that token, limit 100 and page 1 through IcityRequest. The response is parsed into
 * MyBusiness, and the list gets a new adapter over its data. Item clicks index into the same
 * parsed response to open the detail screen with the item's SBLSH and SBXMMC, and one progress
 * dialog spans both requests.
 */
package com.caldanor.shanxi.main.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.user.adapter.BusinessAdapter;
import com.caldanor.shanxi.main.user.bean.MyBusiness;
import com.caldanor.shanxi.main.user.whactivity.WHBusinessDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户办件界面
 */
public class WHBusinessAll extends Fragment {
    private ListView listView;
    /**
     * Last parsed response; the click listener reads its data by position, which lines up because
     * the adapter set in onIcityResponse is built from the same list.
     */
    private MyBusiness businessData;
    private Activity activity;
    private BusinessAdapter adapter;
    private ArrayList<MyBusiness> businesses = new ArrayList<>();
    private List<MyBusiness.DataBean> dataList = new ArrayList<>();
    private List<MyBusiness.DataBean> filteredList = new ArrayList<>();
    private LoadingDialogManager loadingManager = LoadingDialogManager.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_frgm_business_news, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered here rather than in initView; it runs after onCreateView, so listView is
        // already bound.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, WHBusinessDetailActivity.class);
                intent.putExtra("id", businessData.getData().get(position).getSBLSH());
                intent.putExtra("title", businessData.getData().get(position).getSBXMMC());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Binds an adapter over the empty dataList so the list is attached before any network reply.
     * When not logged in, only a toast is shown and no request is made.
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_business);
        adapter = new BusinessAdapter(getContext());
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        if (MyApplication.get().getIsLogin()) {
            loadBusinessList();
        } else {
            ToastUtil.showShortToast(getContext(), "尚未登录！");
        }
    }

    /**
     * Runs two chained requests: the time call's body is the input for token encryption, and only
     * its success leads to the business-list request. A failure of the time call closes the dialog
     * without a toast.
     */
    private void loadBusinessList() {
        loadingManager.showProgressDialog(activity, "", getString(R.string.progressing));
        // The server time is needed to encrypt the access token
        String url = "http://service.example/c/api.inlcity/getDateTime";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loadingManager.closeProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                Map<String, String> map = new HashMap<>();
                // If encryption throws, the stack trace is printed and the request is still sent
                // with the token's initial value.
                String token = "";
                try {
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("validation", "1");
                map.put("access_token", token);
                map.put("uid", MyApplication.get().getUid());
                // The request asks for a single page of at most 100 items; later pages are never
                // requested.
                map.put("limit", "100");
                map.put("page", "1");
                MyApplication.get().logger.e(MyApplication.get().getUid());
                new IcityRequest(false, activity, "http://service.example/c/api.inlcity/getBusinessIndexByUser", map) {
                    @Override
                    public void onIcityError(Call call, Exception e) {
                        loadingManager.closeProgressDialog();
                        MyApplication.get().logger.e(e.toString());
                        ToastUtil.showShortToast(activity, "服务器异常,请检查网络！");
                    }

                    @Override
                    public void onIcityResponse(int id, String responseData) {
                        loadingManager.closeProgressDialog();
                        MyApplication.get().logger.e(responseData);
                        businessData = JsonUtil.getObject(responseData, MyBusiness.class);
                        if (businessData != null) {
                            // A state of 0 shows the server message, but the adapter is still
                            // replaced with whatever data the response carries.
                            if (businessData.getState() == 0) {
                                ToastUtil.showShortToast(activity, businessData.getMessage());
                            }
                            // A fresh adapter is created on each response instead of updating the
                            // one bound in initView.
                            adapter = new BusinessAdapter(activity);
                            adapter.setData(businessData.getData());
                            listView.setAdapter(adapter);
                        }
                    }
                };
            }
        });
    }
}
