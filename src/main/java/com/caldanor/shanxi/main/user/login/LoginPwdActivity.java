/*
 * Logs a user in with a mobile number and a password. onCreate connects the back, login and
 * register controls to onClick, which checks the trimmed phone with checkPhone and then either
 * logs in or opens Register2Activity. login sends the number, the MD5 of the password and the
 * device token in an IcityRequest. The response callback parses a LoginBean, and on success
 * saveUser copies the account into the MyApplication singleton before the screen finishes. Every
 * failure ends in a toast and leaves the screen open.
 */
package com.caldanor.shanxi.main.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.Md5Utils;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 手机号密码登录
 */
public class LoginPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read before the switch, so login and register check the same trimmed value;
        // the back case ignores it.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.bt_login:
                // Only a non-empty number that has a mobile shape reaches login; the password is
                // checked inside login.
                if (checkPhone(phone)) {
                    login(phone, pwdEdit.getText().toString().trim());
                }
                break;
            case R.id.tv_register:
                if (checkPhone(phone)) {
                    Intent intent = new Intent(this, Register2Activity.class);
                    // Register2Activity gets the checked number as strPhone and the flag value
                    // register as comeflag.
                    intent.putExtra("strPhone", phone);
                    intent.putExtra("comeflag", "register");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Empty input is tested first so that it gets its own message; a number rejected by
     * StringUtils.isMobile gets the other one, and both return false.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, getString(R.string.login_error3));
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtil.showShortToast(this, getString(R.string.login_error1));
        } else {
            return true;
        }
        return false;
    }

    private void login(String phone, final String password) {
        // An empty trimmed password stops here with a toast, before the keyboard is hidden or any
        // dialog or request starts.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, getString(R.string.login_error41));
            return;
        }
        hideInputMethod();
        // The dialog shown here is closed in both callbacks below, on error and on any response.
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        // Only the digest goes over the wire; the final password parameter keeps the plain text
        // for saveUser.
        params.put("passWord", Md5Utils.GetMD5Code(password));
        params.put("deviceToken", MyApplication.get().getDeviceToken());
        // Creating the request is all this method does with it; the outcome arrives only through
        // the two overrides.
        new IcityRequest(true, true, LoginPwdActivity.this, "http://www.portal.example/cust/passWordLogin", params, true, true) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtil.showShortToast(LoginPwdActivity.this, getString(R.string.common_error_server));
                closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String response) {
                closeProgressDialog();
                LoginBean reply = JsonUtil.getObject(response, LoginBean.class);
                // Success needs four things together: code 90502, a parsed body, state 1 and
                // non-null data. For example, code 90502 with state 0 falls through to the message
                // toast.
                if (code == 90502 && reply != null && reply.getState() == 1 && reply.getData() != null) {
                    saveUser(reply.getData(), password);
                    ToastUtil.showShortToast(LoginPwdActivity.this, getString(R.string.login_success));
                    // 回到打开登录的界面
                    finish();
                } else if (reply != null && !StringUtils.isEmpty(reply.getMessage())) {
                    // A failure with a non-empty server message shows that message; a body that
                    // does not parse (reply null) gets the generic server error.
                    ToastUtil.showShortToast(LoginPwdActivity.this, reply.getMessage());
                } else {
                    ToastUtil.showShortToast(LoginPwdActivity.this, getString(R.string.common_error_server));
                }
            }
        };
    }

    /**
     * The MyApplication setters run in order, and setIsLogin(true) comes last, so anything polling
     * getIsLogin, such as the tests' logIn, sees a filled account.
     */
    private void saveUser(LoginBean.DataBean user, String password) {
        MyApplication app = MyApplication.get();
        app.setLoginPhone(user.getMOBILE());
        app.setUserId(user.getUSER_ID());
        app.setUcid(user.getUCID());
        app.setNickName(user.getLOGIN_NAME());
        app.setRealName(user.getUSER_NAME());
        app.setUserCard(user.getCARD_NO());
        app.setUserType(user.getUSER_TYPE());
        // ModifyPwdActivity 用明文旧密码与此比较
        app.setUserPass(password);
        app.setIsLogin(true);
    }
}
