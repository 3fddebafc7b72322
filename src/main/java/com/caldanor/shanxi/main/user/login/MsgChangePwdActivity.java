/*
 * Checks a verification code sent to the phone number stored for the logged-in user. The number
 * comes from MyApplication and is only displayed in a TextView. requestVerifyCode validates it and
 * asks the server to send a code; on either accepted response code, a 60-second CodeCountDownTimer
 * locks the obtain button and counts down on it. A FieldLengthWatcher on the code field keeps the
 * commit button disabled until exactly four characters are entered. verifyAndProceed rechecks the
 * phone and code, then fetchPassword sends both and closes the screen when the reply's state is 1.
 */
package com.caldanor.shanxi.main.user.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.user.SettingActivity;
import com.caldanor.shanxi.main.user.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MsgChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView commitButton;
    private Button obtainCodeButton;
    private String phone;
    private EditText verifyCodeEdit;
    /**
     * Filled from the code field in verifyAndProceed and read by fetchPassword, so it always holds
     * the trimmed value from the most recent submit tap.
     */
    private String verifyCode;
    private TextView phoneText;
    private String pendingText = "";
    /**
     * phoneValid is set once in initView. codeValid is driven by FieldLengthWatcher. Both must be
     * true for the commit button to be enabled.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;
    private String settingClassName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify_msg);
        phone = MyApplication.get().getLoginPhoneNum();
        settingClassName = SettingActivity.class.getName();
        initView();
    }

    public void initView() {
        phoneText = (TextView) findViewById(R.id.tv_phone_msg);
        phoneText.setText(phone);
        // Any value other than the empty string marks the phone valid. Its format is checked only
        // later, when a code is requested or the form is submitted.
        if (!"".equals(phone)) {
            phoneValid = true;
        }
        obtainCodeButton = (Button) findViewById(R.id.but_obtaincode);
        commitButton = (TextView) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // 设置标题
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText(getResources().getString(R.string.title_modifypwd));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);

        verifyCodeEdit = (EditText) findViewById(R.id.et_verifycode);
        // Only the code field is watched here, so after initView only codeValid can change the
        // commit button's state.
        verifyCodeEdit.addTextChangedListener(new FieldLengthWatcher(
                verifyCodeEdit));
        updateCommitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                verifyAndProceed();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.but_obtaincode:
                // 发送验证码
                requestVerifyCode();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode() {
        // The button is made unclickable before the format check, so repeated taps cannot send a
        // second request while one is pending. The error branch below and both request callbacks
        // make it clickable again.
        obtainCodeButton.setClickable(false);
        // Both an 11-character length and StringUtils.isMobile must pass. For example, a 10-digit
        // number fails here with login_error1 and no request is sent.
        if (phone.length() == 11 && StringUtils.isMobile(phone)) {
            //请求验证码的接口
            sendVerifyCodeRequest();
        } else {
            // 手机号码错误
            ToastUtil.showShortToast(MsgChangePwdActivity.this, getResources()
                    .getString(R.string.login_error1));
            obtainCodeButton.setClickable(true);
        }
    }

    private void sendVerifyCodeRequest(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", phone);
        new IcityRequest(true, true,MsgChangePwdActivity.this, "http://www.portal.example/c/api.inlcity/generateVerifyCode", params, true, false) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtil.showShortToast(MsgChangePwdActivity.this, MsgChangePwdActivity.this.getResources().getString(R.string.login_error2));
                obtainCodeButton.setClickable(true);
            }
            @Override
            public void onIcityResponse(int code, String response) {
                // 90501 and 90502 are handled the same way: focus moves to the code field and a
                // new timer of 60 000 ms with 1 000 ms ticks starts. Any other code starts nothing
                // and shows nothing.
                switch (code) {
                    case 90501:
                        verifyCodeEdit.requestFocus();
                        countDownTimer = new CodeCountDownTimer(
                                1000 * 60, 1000);
                        countDownTimer.start();
                        break;
                    case 90502:
                        verifyCodeEdit.requestFocus();
                        countDownTimer = new CodeCountDownTimer(
                                1000 * 60, 1000);
                        countDownTimer.start();
                        break;
                    default:
                        break;
                }
                // Runs for every code, so after the default branch the user can ask for a code
                // again at once. While a timer runs, onTick sets the button unclickable again on
                // each tick.
                obtainCodeButton.setClickable(true);
            }
        };
    }

    /**
     * Holds the most recent countdown so onDestroy can cancel it. It stays null until the first
     * accepted code request.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // the obtain button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Counts down on the obtain button. onTick shows whole seconds left using integer division;
     * for example, 59 400 ms remaining gives 59400 / 1000 = 59, followed by the unit_second text.
     * onFinish restores blue text, the re-send label and clickability.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            obtainCodeButton.setTextColor(Color.rgb(0, 104, 162));
            obtainCodeButton.setText(getString(R.string.tv_verify_again));
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_with_white_box_bg));
            obtainCodeButton.setTextColor(Color.rgb(185, 185, 185));
            obtainCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unit_second));
        }
    }

    /**
     * 获取密码数据
     */
    private void fetchPassword(){
        // The dialog is shown before the request is built, and both callbacks close it.
        showProgressDialog(R.string.progressing);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("verifyCode", verifyCode);
        new IcityRequest(true, true,MsgChangePwdActivity.this, "http://www.portal.example/cust/getUserPassword", params, true, true) {

            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtil.showShortToast(MsgChangePwdActivity.this, MsgChangePwdActivity.this.getResources().getString(R.string.common_error_server));
                MsgChangePwdActivity.this.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int code, String response) {
                // Only a 90502 reply whose parsed LoginBean has state 1 counts as success. A null
                // parse, any other state, or any other code closes the dialog without a message
                // and leaves the screen open.
                MsgChangePwdActivity.this.closeProgressDialog();
                switch (code) {
                    case 90502:
                        LoginBean reply = JsonUtil.getObject(
                                response, LoginBean.class);
                        if (reply != null && reply.getState() == 1) {
                            ToastUtil.showShortToast(MsgChangePwdActivity.this, getString(R.string.msg_pwd_success));
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * call the fetchPassword() to get pwd
     */
    private void verifyAndProceed(){
        // The code is trimmed and stored in the field that fetchPassword reads. Checks stop at the
        // first failure: empty phone, phone format, empty code, then a code length other than
        // exactly 4. For example, "12345" fails with login_error5. Unlike requestVerifyCode, there
        // is no 11-character check here, only StringUtils.isMobile.
        verifyCode = verifyCodeEdit.getText().toString().trim();
        // verify the check pattern
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.login_error3));
        } else if (!StringUtils.isMobile(phone)) {
            //手机格式错误
            ToastUtil.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.login_error1));
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.login_error4));
        } else if (verifyCode.length() != 4) {
            ToastUtil.showShortToast(MsgChangePwdActivity.this, getResources().getString(R.string.login_error5));
        } else {
            // The keyboard is hidden before fetchPassword shows its progress dialog.
            hideInputMethod();
            fetchPassword();
        }
    }

    private void updateCommitButton() {
        // Both flags true makes the button active with the selector drawable. Otherwise it is grey
        // and unclickable.
        if (phoneValid & codeValid) {
            commitButton.setClickable(true);
            commitButton
                    .setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Like the password watchers, but it tests exact lengths: 11 for et_phone and 4 for
     * et_verifycode. For example, typing a fifth digit makes codeValid false and greys the commit
     * button again.
     */
    class FieldLengthWatcher implements TextWatcher {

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
        public FieldLengthWatcher(EditText view) {
            watchedEdit = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 不监听onTextChanged 事件
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = watchedEdit.getSelectionStart();
            selectionEnd = watchedEdit.getSelectionEnd();

            switch (watchedEdit.getId()) {
                case R.id.et_phone:
                    if (lastText.length() == 11) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                    }
                    updateCommitButton();
                    break;
                case R.id.et_verifycode:
                    if (lastText.length() == 4) {
                        codeValid = true;
                    } else {
                        codeValid = false;
                    }
                    updateCommitButton();
                    break;
            }
        }
    }
}
