/*
 * Settings screen that routes its four clickable views through one onClick switch on view id:
 * back, change password, change password by text message, and log out.
 */
package com.caldanor.shanxi.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.user.login.ModifyPwdActivity;
import com.caldanor.shanxi.main.user.login.MsgChangePwdActivity;

/**
 * 设置：修改密码、短信修改密码、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_setting);
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_msg_pwd).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values needs them to be compile-time constants, which holds in an
        // application module.
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.rl_modify_pwd:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                // Passes the stored login phone and this class's full name as comefrom, so the
                // target screen can tell where it was opened from.
                intent.putExtra("strPhone", MyApplication.get().getLoginPhone());
                intent.putExtra("comefrom", SettingActivity.class.getName());
                startActivity(intent);
                break;
            case R.id.rl_msg_pwd:
                startActivity(new Intent(this, MsgChangePwdActivity.class));
                break;
            case R.id.bt_logout:
                // In this method, logout only clears the login flag on MyApplication, shows a
                // toast and closes the screen.
                MyApplication.get().setIsLogin(false);
                ToastUtil.showShortToast(this, getString(R.string.logout_success));
                finish();
                break;
        }
    }
}
