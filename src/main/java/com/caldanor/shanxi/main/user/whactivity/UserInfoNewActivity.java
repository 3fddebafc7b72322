/*
 * Shows the signed-in user's real name, login phone and ID card number. It reads them once in
 * onCreate from the MyApplication singleton that login fills, so they are not refreshed while the
 * screen stays open; the back arrow only finishes.
 */
package com.caldanor.shanxi.main.user.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;

/**
 * 个人信息：姓名、手机号、身份证号
 */
public class UserInfoNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_user_info);
        ((TextView) findViewById(R.id.tv_user_name)).setText(MyApplication.get().getRealName());
        ((TextView) findViewById(R.id.tv_user_phone)).setText(MyApplication.get().getLoginPhone());
        ((TextView) findViewById(R.id.tv_user_card)).setText(MyApplication.get().getUserCard());
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
