/*
 * Lets a signed-in user change their password using three fields: old, new and confirm.
 * validateAndSubmit checks the fields in a fixed order and stops at the first failure with a
 * toast. When every check passes, submitPassword first fetches a date-time string from the server,
 * uses it to encrypt the access token, encrypts the new password and posts an updateUserPass
 * action. On a confirmed success the new password is stored in MyApplication and the screen
 * closes. Text watchers on the old and new fields keep the commit button grey and unclickable
 * until both hold at least six characters, and two toggle methods switch each field between masked
 * and plain text.
 */
package com.caldanor.shanxi.main.user.login;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private Button showNewPwdButton;
    private Button showOldPwdButton;
    /**
     * Both flags start true because the fields open masked. Each toggle method flips only its own
     * flag, right after switching the transformation, so a flag always says whether its field is
     * masked right now.
     */
    private boolean newPwdHidden = true;
    private boolean oldPwdHidden = true;
    private TextView commitButton;
    private String comeFrom;
    private String phone;
    private RelativeLayout oldPwdLayout;
    private EditText confirmPwdEdit;
    /**
     * Set only by PasswordLengthWatcher and read only by updateCommitButton. Both must be true
     * before the commit button becomes clickable. The confirm field has no flag of its own, so it
     * never affects the button.
     */
    private boolean oldPwdFilled = false;
    private boolean newPwdFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify);
        // setContentView must run first, because initViews looks up every view with findViewById.
        initViews();
        phone = getIntent().getStringExtra("strPhone");
        comeFrom = getIntent().getStringExtra("comefrom");
    }

    private void initViews() {
        newPwdEdit = (EditText) findViewById(R.id.et_newpwd);
        oldPwdEdit = (EditText) findViewById(R.id.et_oldpwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_newpwd_two);
        oldPwdLayout = (RelativeLayout) findViewById(R.id.ll_old_pwd);
        commitButton = (TextView) findViewById(R.id.bt_commit);

        oldPwdEdit.setOnClickListener(this);
        newPwdEdit.setOnClickListener(this);
        confirmPwdEdit.setOnClickListener(this);
        // Each field gets its own watcher instance bound to that EditText. afterTextChanged
        // switches on the view id, so the watcher on confirmPwdEdit matches no case and never
        // changes a flag.
        oldPwdEdit.addTextChangedListener(new PasswordLengthWatcher(oldPwdEdit));
        newPwdEdit.addTextChangedListener(new PasswordLengthWatcher(newPwdEdit));
        confirmPwdEdit.addTextChangedListener(new PasswordLengthWatcher(confirmPwdEdit));
        // 设置标题
        TextView titleTextView = (TextView) findViewById(R.id.tv_common_title);
        titleTextView.setText(getResources().getString(R.string.title_modifypwd));
        findViewById(R.id.iv_common_back).setOnClickListener(this);
        showNewPwdButton = (Button) findViewById(R.id.bt_show_pwd_new);
        showNewPwdButton.setOnClickListener(this);
        showOldPwdButton = (Button) findViewById(R.id.bt_show_pwd_old);
        showOldPwdButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // The button starts disabled and grey. updateCommitButton applies the same state again
        // here, since both fill flags start false, and later watcher events flip it.
        commitButton.setClickable(false);
        commitButton.setBackgroundColor(Color.GRAY);
        updateCommitButton();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the edit fields themselves also arrive here. The old and new fields reset
        // their text colour to a dark grey; confirmPwdEdit has no case, so clicking it does
        // nothing here.
        switch (v.getId()) {
            case R.id.bt_show_pwd_old:
                toggleOldPwdVisibility();
                break;
            case R.id.bt_show_pwd_new:
                toggleNewPwdVisibility();
                break;
            case R.id.bt_commit:
                validateAndSubmit();
                break;
            case R.id.iv_common_back:
                hideInputMethod();
                finish();
                break;
            case R.id.et_oldpwd:
                //旧密码
                oldPwdEdit.setTextColor(Color.rgb(24, 24, 24));
                break;
            case R.id.et_newpwd:
                newPwdEdit.setTextColor(Color.rgb(24, 24, 24));
                break;
        }
    }

    /**
     * Values are trimmed before every check, so surrounding spaces never count toward the
     * six-character minimum or the equality tests. Only the first failing branch shows its toast.
     * For example, an old password "abc" that equals the stored one still fails at the length
     * check with modify_error2. submitPassword runs only when every branch is skipped.
     */
    private void validateAndSubmit(){
        String newPwd = newPwdEdit.getText().toString().trim();
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error1));
        } else if(!MyApplication.get().getUserPass().equals(oldPwd)){ // 用户输入的旧密码与本地存储的用户密码进行 比较
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error10));
        }else if (oldPwd.length() < 6) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error2));
        } else if (StringUtils.isContainChinese(oldPwd)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error3));
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error4));
        } else if (newPwd.length() < 6) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error5));
        } else if (StringUtils.isContainChinese(newPwd)) {
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error6));
        } else if (oldPwd.equals(newPwd)) { //新旧密码 不能相同
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error8));
        } else if (!confirmPwd.equals(newPwd)) {
            //两次新密码不同
            ToastUtil.showShortToast(this, getResources().getString(R.string.modify_error9));
        }else{
            submitPassword(oldPwd,newPwd);
        }
    }


    /**
     * Runs two requests in sequence. The update request is built only inside the success callback
     * of the date-time request, because the encrypted token depends on that string. The progress
     * dialog shown here stays up across both calls and is closed in every error or response
     * callback.
     */
    private void submitPassword(final String oldPwd, final String newPwd){
        showProgressDialog(R.string.progressing);
        OkHttpUtils
                .get()
                .url("http://www.portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failure of the date-time request only logs and closes the dialog. No
                        // toast is shown and the update request is never sent.
                        MyApplication.get().logger.e(e.toString());
                        ModifyPwdActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String dateTimes) {
                        String encryptToken = null;
                        String encryptPass = null;
                        try {
                            // The access token is encrypted together with the server's date-time
                            // string, and only the new password is encrypted for sending. oldPwd
                            // never goes into params; it was checked locally against the stored
                            // password.
                            encryptToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), dateTimes);
                            encryptPass = TokenUtil.encrypt(newPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("validation", "1");
                        params.put("access_token", encryptToken);
                        params.put("pagemode","icity");
                        params.put("action", "updateUserPass");
                        params.put("pass", encryptPass);
                        params.put("uid", MyApplication.get().getNickName());
                        // Calling "1".equals keeps a null user type from throwing. Any value other
                        // than exactly "1", null included, is sent as utype 0.
                        if("1".equals(MyApplication.get().getUserType())){
                            params.put("utype", "1");
                        }else{
                            params.put("utype", "0");
                        }
                        // No reference to this request is kept; its outcome is handled only
                        // through the two overridden callbacks below, with this activity as
                        // context.
                        new IcityRequest(true,ModifyPwdActivity.this, "http://www.portal.example/c/api.uiauth/excuteAuth",params) {
                            @Override
                            public void onIcityError(Call call, Exception e) {
                                MyApplication.get().logger.e(e.toString());
                                ToastUtil.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getResources().getString(R.string.common_error_server));
                                ModifyPwdActivity.this.closeProgressDialog();
                            }
                            @Override
                            public void onIcityResponse(int code, String response) {
                                // The dialog is closed before the switch, so it goes away for
                                // every code, including the branches that show nothing.
                                ModifyPwdActivity.this.closeProgressDialog();
                                MyApplication.get().logger.e(response);
                                switch (code) {
                                    // Only 90502 is treated as a reply with a body; every other
                                    // code gets the generic server-error toast. Success needs
                                    // data.state equal to the string "200" and a non-empty
                                    // user_id. The new password then replaces the stored one, so
                                    // later local old-password checks compare against it, and the
                                    // screen closes.
                                    case 90502:
                                        try {
                                            //json返回获取对象data
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            if ("200".equals(data.getString("state"))) {
                                                if (StringUtils.isEmpty(data.getString("user_id"))) {
                                                } else{
                                                    ToastUtil.showShortToast(ModifyPwdActivity.this.context, "修改密码成功");
                                                    MyApplication.get().setUserPass(newPwd);
                                                    ModifyPwdActivity.this.finish();

                                                }
                                            } else {
                                                ToastUtil.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getResources().getString(R.string.common_error_server));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        ToastUtil.showShortToast(ModifyPwdActivity.this, ModifyPwdActivity.this.getResources().getString(R.string.common_error_server));
                                        break;
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Switches the new-password field between plain text (HideReturnsTransformationMethod) and
     * masked text (PasswordTransformationMethod) and swaps the button icon to match. It then sets
     * the selection to the text length so the cursor sits after the last character; for example,
     * with 8 characters the cursor goes to position 8.
     */
    private void toggleNewPwdVisibility() {
        if (newPwdHidden) {
            newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showNewPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
        } else {
            newPwdEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showNewPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
        }
        newPwdHidden = !newPwdHidden;
        // 密码可见性切换时，保持光标位置
        newPwdEdit.postInvalidate();
        CharSequence text = newPwdEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Same steps as toggleNewPwdVisibility, applied to the old-password field, its button and
     * oldPwdHidden. The two visibility flags are independent, so one field can be plain while the
     * other is masked.
     */
    private void toggleOldPwdVisibility() {
        if (oldPwdHidden) {
            oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            showOldPwdButton.setBackgroundResource(R.drawable.login_show_pwd);
        } else {
            oldPwdEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            showOldPwdButton.setBackgroundResource(R.drawable.login_hint_pwd);
        }
        oldPwdHidden = !oldPwdHidden;
        // 密码可见性切换时，保持光标位置
        oldPwdEdit.postInvalidate();
        CharSequence text = oldPwdEdit.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * The non-short-circuit & on two booleans gives the same result as &&. The enabled state uses
     * a selector drawable. The disabled state is plain grey and unclickable, so onClick does not
     * receive bt_commit while either field is short.
     */
    private void updateCommitButton() {
        if (oldPwdFilled & newPwdFilled) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.setting_btn_logout_selector);
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * Tracks the length of one password field, writes the matching fill flag on the activity, then
     * refreshes the commit button. lastText holds the sequence passed to beforeTextChanged, and
     * afterTextChanged tests its length against the literal 6. For example, once et_oldpwd reaches
     * six characters, oldPwdFilled becomes true, and if newPwdFilled is already true the button
     * turns active.
     */
    class PasswordLengthWatcher implements TextWatcher {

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
        public PasswordLengthWatcher(EditText view) {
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
                case R.id.et_oldpwd:
                    // Six or more characters counts as filled and there is no upper bound, so
                    // longer passwords keep the flag true. Dropping below six clears it and greys
                    // the button again.
                    if (lastText.length() >= 6) {
                        oldPwdFilled = true;
                    } else {
                        oldPwdFilled = false;
                    }
                    updateCommitButton();
                    break;
                case R.id.et_newpwd:
                    if (lastText.length() >= 6) {
                        newPwdFilled = true;
                    } else {
                        newPwdFilled = false;
                    }
                    updateCommitButton();
                    break;
            }
        }
    }
}
