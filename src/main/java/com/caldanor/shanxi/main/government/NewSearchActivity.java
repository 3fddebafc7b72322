/*
 * Searches items by name and opens a tapped result in the item detail screen. search() trims the
 * keyword, then makes a two-step call: fetch the server time, encrypt the access token with it,
 * and request the first page of matches. Results replace the items list and the adapter's names in
 * the same order, so a tap position indexes straight into items. A failure at either step closes
 * the progress dialog and shows the failure toast.
 */
package com.caldanor.shanxi.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.bean.SearchBean;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 事项搜索：按名称查找事项，点击一条打开事项详情
 */
public class NewSearchActivity extends BaseActivity {
    private EditText searchEdit;
    /**
     * Replaced as a whole on each successful search and kept index-aligned with the adapter's
     * rows.
     */
    private List<SearchBean.DataBean> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = (EditText) findViewById(R.id.new_search_edt);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning true consumes it;
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.new_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        ListView listView = (ListView) findViewById(R.id.new_search_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBean.DataBean item = items.get(position);
                Intent intent = new Intent(NewSearchActivity.this, InvestmentDetailActivity.class);
                // The detail screen gets flag 3 plus the item's ID, inner code and name. The name
                // is sent as both title and item_name.
                intent.putExtra("flag", "3");
                intent.putExtra("id", item.getID());
                intent.putExtra("code", item.getINNER_CODE());
                intent.putExtra("title", item.getNAME());
                intent.putExtra("item_name", item.getNAME());
                startActivity(intent);
            }
        });
    }

    private void search() {
        final String keyword = searchEdit.getText().toString().trim();
        // Blank input, after trimming, shows a toast and stops before any request or dialog.
        if (keyword.length() == 0) {
            ToastUtil.showShortToast(this, getString(R.string.search_error3));
            return;
        }
        // The keyboard is hidden and the progress dialog opened before the first request; every
        // outcome below closes that dialog.
        hideInputMethod();
        showProgressDialog(R.string.progressing);
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String time) {
                Map<String, String> params = new HashMap<>();
                String token = "";
                try {
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("SearchName", keyword);
                // Only page 1 with up to 20 rows is requested, so a search shows at most 20
                // results.
                params.put("limit", "20");
                params.put("page", "1");
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getItemList", "search", "search", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String result) {
                        closeProgressDialog();
                        SearchBean bean = JsonUtil.getObject(result, SearchBean.class);
                        // A null bean or null data becomes an empty list, so neither the loop nor
                        // the click handler sees null.
                        items = bean != null && bean.getData() != null ? bean.getData() : new ArrayList<SearchBean.DataBean>();
                        // Cleared before refilling so the adapter's rows match the new items
                        // exactly.
                        adapter.clear();
                        for (SearchBean.DataBean item : items) {
                            adapter.add(item.getNAME());
                        }
                        if (items.isEmpty()) {
                            ToastUtil.showShortToast(NewSearchActivity.this, getString(R.string.search_empty));
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        closeProgressDialog();
                        ToastUtil.showShortToast(NewSearchActivity.this, getString(R.string.search_fail));
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
                closeProgressDialog();
                ToastUtil.showShortToast(NewSearchActivity.this, getString(R.string.search_fail));
            }
        };
    }
}
