/*
 * Shows the list of message types. onCreate sets up the RecyclerView and calls loadMsgTypes(),
 * which requests the types and hands the parsed result to MessageRvAdapter. The same load runs
 * again when a screen started with request code 104 returns RESULT_OK, so the list is refreshed.
 */
package com.caldanor.shanxi.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.bean.NoticeType;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.main.common.adapter.MessageRvAdapter;

import okhttp3.Call;

/**
 * 消息中心：消息类型列表
 */
public class MessageListActivity extends BaseActivity {
    private MessageRvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageRvAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMsgTypes();
    }

    private void loadMsgTypes() {
        new IcityRequest(true, this, "http://gov-portal.example/msg/getMsgType", null) {
            @Override
            public void onIcityResponse(int code, String json) {
                // Only code 90502 with a response that parses to a non-null result replaces the
                // adapter data. Other codes and failed parses leave the list as it was.
                if (code == 90502) {
                    NoticeType noticeType = JsonUtil.getObject(json, NoticeType.class);
                    if (noticeType != null && noticeType.getResult() != null) {
                        adapter.setData(noticeType.getResult());
                    }
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                // Errors are only logged; the list keeps whatever it showed before.
                MyApplication.get().logger.e(e);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 二级列表中有消息被设为已读，刷新未读数
        if (requestCode == 104 && resultCode == RESULT_OK) {
            loadMsgTypes();
        }
    }
}
