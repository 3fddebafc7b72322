/*
 * Full-width popup listing files from the user's data store so one can be reused for a material.
 * Building it starts a two-step load: fetch the server time, encrypt the access token with it,
 * then request the data-store list with that token and the ucid. Entities and their names are
 * appended to two parallel lists in the same order. A tap closes the popup and hands the entity at
 * the tapped position to the caller's listener.
 */
package com.caldanor.shanxi.main.government;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.government.bean.MyDataBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 从我的资料库中选择以前上传过的文件
 */
public class HistoryPopupWindow extends PopupWindow {

    /**
     * Receives the chosen entry, once per tap, after the popup has been dismissed.
     */
    public interface OnSaveDataListener {
        void saveData(MyDataBaseBean.DataEntity dataEntity);
    }

    /**
     * Index-aligned with the adapter's names; only the load callback adds to both, in the same
     * loop order.
     */
    private List<MyDataBaseBean.DataEntity> entities = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public HistoryPopupWindow(Activity context, final OnSaveDataListener listener) {
        super(context);
        View popupView = context.getLayoutInflater().inflate(R.layout.history_popupwindow, null);
        ListView listView = (ListView) popupView.findViewById(R.id.history_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.saveData(entities.get(position));
            }
        });
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Semi-transparent dark background behind the list. Focusable lets the popup take key and
        // touch focus while it is shown.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Loading starts at construction, so the list may fill in after the popup is already on
        // screen.
        loadHistory();
    }

    private void loadHistory() {
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String time) {
                Map<String, String> params = new HashMap<>();
                String token = "";
                try {
                    // The token is encrypted with the server time from the first call, so both
                    // requests must succeed, in order.
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation", "1");
                params.put("access_token", token);
                params.put("ucid", MyApplication.get().getUcid());
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getMyDataBase", "banner", "banner", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String result) {
                        MyDataBaseBean bean = JsonUtil.getObject(result, MyDataBaseBean.class);
                        // A missing or empty reply leaves the list as it was. Both failure
                        // callbacks are empty, so errors show nothing.
                        if (bean != null && bean.getData() != null) {
                            entities.addAll(bean.getData());
                            for (MyDataBaseBean.DataEntity entity : bean.getData()) {
                                adapter.add(entity.getNAME());
                            }
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
            }
        };
    }
}
