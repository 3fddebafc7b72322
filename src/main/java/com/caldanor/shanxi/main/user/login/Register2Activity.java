/*
 * Final step of registration, also reached from login to set a password; the comeflag extra
 * chooses between the two. The user types one password. A PasswordWatcher enables the commit
 * button once it has six or more characters, and the show button toggles masking.
 * submitRegistration rechecks the trimmed password, then sends the phone from the Intent, the
 * value from Md5Utils.GetMD5Code and the device token. It closes the screen when the LoginBean
 * reply has state 1.
 */
package com.caldanor.shanxi.main.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.Md5Utils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Register2Activity extends BaseActivity implements View.OnClickListener {
    private EditText pwdEdit;
    private Button showPwdButton;
    private TextView titleText;
    private TextView commitButton;
    /**
     * True while the field is masked. It is flipped in onClick right after the transformation is
     * switched, so the next tap reverses the change.
     */
    private boolean pwdHidden = true;
    private boolean pwdFilled = false;
    private String password;
    private String phone;
    private String comeFrom;
    // 注册和登录
    private String comeFlag;

    private void initViews() {
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        pwdEdit = (EditText) findViewById(R.id.et_newpwd);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        showPwdButton = (Button) findViewById(R.id.bt_showpwd);
        showPwdButton.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new PasswordWatcher(pwdEdit));
        pwdEdit.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        updateCommitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register_next);
        initViews();
        // phone is read from the Intent here and used only when submitRegistration builds its
        // params.
        phone = getIntent().getStringExtra("strPhone");
        comeFrom = getIntent().getStringExtra("comefrom");
        comeFlag = getIntent().getStringExtra("comeflag");
        // Both comparisons call equals on the literal, so a missing extra is handled without
        // error. "register" shows title_register; "login" reveals the set-password hint and shows
        // title_setpwd. Any other value, null included, keeps the layout's own title.
        if ("register".equals(comeFlag)) {
            titleText.setText(getResources().getString(R.string.title_register));
        } else if ("login".equals(comeFlag)) {
            findViewById(R.id.tv_setpwd_hint).setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.title_setpwd));
        }
    }

    /**
     * 提交注册
     */
    private void submitRegistration(){
        // The progress dialog is shown before validation, so each failing branch must close it
        // itself. Only the request path leaves closing to the callbacks.
        showProgressDialog(R.string.progressing);
        password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(Register2Activity.this, getResources().getString(R.string.login_error41));
            closeProgressDialog();
        } else if (password.length() < 6) {
            ToastUtil.showShortToast(Register2Activity.this, getResources().getString(R.string.login_error51));
            closeProgressDialog();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", phone);
            // The password goes into params only as the value returned by Md5Utils.GetMD5Code,
            // never as typed.
            params.put("passWord", Md5Utils.GetMD5Code(password));
            params.put("deviceToken", MyApplication.get().getDeviceToken());
            new IcityRequest(true,true, Register2Activity.this, "http://www.portal.example/cust/passWordRegister", params, true, true) {
                @Override
                public void onIcityError(Call call, Exception e) {
                    ToastUtil.showShortToast(Register2Activity.this, Register2Activity.this.getResources().getString(R.string.common_error_server));
                    Register2Activity.this.closeProgressDialog();
                }
                @Override
                public void onIcityResponse(int code, String response) {
                    // The dialog is closed before the switch, so it goes away for every code. A
                    // reply counts as success only for code 90502 with a parsed LoginBean whose
                    // state is 1. Otherwise nothing is shown and the screen stays open for another
                    // try.
                    Register2Activity.this.closeProgressDialog();
                    switch (code) {
                        case 90502:
                            LoginBean reply = JsonUtil.getObject(
                                    response, LoginBean.class);
                            if (reply != null && reply.getState() == 1) {
                                ToastUtil.showShortToast(Register2Activity.this, getString(R.string.register_success));
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                submitRegistration();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.bt_showpwd:
                // Plain text uses HideReturnsTransformationMethod and masked text uses
                // PasswordTransformationMethod; the icon follows the flag. After the switch the
                // selection is set to the text length, so the cursor stays after the last
                // character.
                if (pwdHidden) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
                }
                pwdHidden = !pwdHidden;
                // 密码可见性切换时，保持光标位置
                pwdEdit.postInvalidate();
                CharSequence text = pwdEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
        }
    }

    /**
     * pwdFilled alone decides the state: true makes the button clickable with the selector
     * drawable, false makes it grey and unclickable.
     */
    private void updateCommitButton() {
        if (pwdFilled) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Watches et_newpwd only. Six or more characters in lastText set pwdFilled and fewer clear it,
     * and the button is refreshed on every edit. For example, deleting from 6 characters to 5
     * greys the commit button again.
     */
    class PasswordWatcher implements TextWatcher {

        private EditText watchedEdit;
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;
        private final int maxLength = 6;

        /**
         * start the text watcher after the EditText created
         *
         * @param view the EditText which will be watched
         */
        public PasswordWatcher(EditText view) {
            watchedEdit = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 不监听onTextChanged 事件
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = watchedEdit.getSelectionStart();
            selectionEnd = watchedEdit.getSelectionEnd();

            switch (watchedEdit.getId()) {
                case R.id.et_newpwd:
                    if (lastText.length() >= 6) {
                        pwdFilled = true;
                    } else {
                        pwdFilled = false;
                    }
                    updateCommitButton();
                    break;
            }
        }
    }
}
