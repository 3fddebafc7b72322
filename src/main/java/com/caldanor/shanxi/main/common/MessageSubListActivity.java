/*
 * Lists the messages of one type. The type and its display name come from the intent extras "type"
 * and "typeName", and loadMessages() requests the list for that type and fills MessageSubAdapter.
 * When the adapter marks a message as read, it sets msgReadChanged, and finish() then reports
 * RESULT_OK so the caller can reload.
 */
package com.caldanor.shanxi.main.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.bean.NoticeSubList;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.main.common.adapter.MessageSubAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息中心：某一类型的消息列表
 */
public class MessageSubListActivity extends BaseActivity {
    /**
     * MessageSubAdapter sets this once a message has been marked read.
     */
    public boolean msgReadChanged = false;
    private MessageSubAdapter adapter;
    /**
     * Sent as the "type" request parameter; it is null if the launching intent had no such extra.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_sub_list);
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.title_new)).setText(getIntent().getStringExtra("typeName"));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_sub_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageSubAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        new IcityRequest(true, this, "http://gov-portal.example/msg/getMsgList", params) {
            @Override
            public void onIcityResponse(int code, String json) {
                // Only a response with code 90502 is parsed; any other code leaves the list
                // unchanged.
                if (code == 90502) {
                    NoticeSubList subList = JsonUtil.getObject(json, NoticeSubList.class);
                    // Each level of the parsed response is checked, so a missing result or a
                    // missing items list leaves the adapter data as it was.
                    if (subList != null && subList.getResult() != null && subList.getResult().getItems() != null) {
                        adapter.setData(subList.getResult().getItems());
                    }
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Errors are only logged; the list keeps its current rows.
                MyApplication.get().logger.e(e);
            }
        };
    }

    @Override
    public void finish() {
        // setResult must come before super.finish() for the result to reach the caller. With no
        // change, the default RESULT_CANCELED stays, and the list screen does not reload for it.
        if (msgReadChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
