/*
 * Lets the user write a new consultation, complaint or report and submit it. Each of the three
 * tabs recolors its label, shows only its own underline, switches the content label text and sets
 * consultType to 0, 1 or 2. initViews starts on the consult tab to match the field's default.
 * Commit runs validateInput, disables the button, and then SendData fetches a server time, derives
 * the token from it and posts the form with consultType as its type. Failures turn the button back
 * on, and a reply with state 1 closes the screen.
 */
package com.caldanor.shanxi.main.government;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.util.TokenUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 新建咨询
 *
 */
public class NewConsultActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    private RelativeLayout consultLayout, complaintLayout, reportLayout;
    private TextView consultText, complaintText, reportText;

    private View consultLine, complaintLine, reportLine;

    private EditText nameEdit, phoneEdit, titleEdit, contentEdit;
    private TextView titleLabel, contentLabel;

    private TextView commitButton;

    private ImageView backView;

    /**
     * 当前选中的类型：
     * 咨询：0
     * 投诉：1
     * 举报：2
     */
    private int consultType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consult);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_new);
        titleView.setText(getResources().getString(R.string.consult_title1));

        commitButton = (TextView) findViewById(R.id.consult_commit);
        commitButton.setOnClickListener(this);

        backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(this);

        consultLayout = (RelativeLayout) findViewById(R.id.consult_consult_rel);
        consultLayout.setOnClickListener(this);

        complaintLayout = (RelativeLayout) findViewById(R.id.consult_complaint_rel);
        complaintLayout.setOnClickListener(this);

        reportLayout = (RelativeLayout) findViewById(R.id.consult_report_rel);
        reportLayout.setOnClickListener(this);

        complaintText = (TextView) findViewById(R.id.consult_complaint_tv);
        complaintLine = findViewById(R.id.consult_complaint_line);

        consultText = (TextView) findViewById(R.id.consult_consult_tv);
        consultLine = findViewById(R.id.consult_consult_line);

        // The report tab also listens on its label and underline, and onClick maps all three ids
        // to the same branch. The other two tabs listen on their layouts only.
        reportText = (TextView) findViewById(R.id.consult_report_tv);
        reportText.setOnClickListener(this);
        reportLine = findViewById(R.id.consult_report_line);
        reportLine.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.consult_name_edt);
        phoneEdit = (EditText) findViewById(R.id.consult_phone_edt);
        titleEdit = (EditText) findViewById(R.id.consult_title_edt);
        contentEdit = (EditText) findViewById(R.id.consult_content_edt);

        // These prefills can be edited. SendData reads the fields' text when it builds the
        // request.
        nameEdit.setText(MyApplication.get().getRealName());
        phoneEdit.setText(MyApplication.get().getLoginPhone());

        titleLabel = (TextView) findViewById(R.id.consult_title_tv);
        contentLabel = (TextView) findViewById(R.id.consult_content_tv);

        contentLabel.setText(getString(R.string.consult_content_tv));

        // This initial highlight matches consultType 0 and repeats the consult branch of onClick,
        // so the two must be changed together.
        consultText.setTextColor(getResources().getColor(R.color.app_title_bar_blue));
        consultLine.setVisibility(View.VISIBLE);

        complaintText.setTextColor(getResources().getColor(R.color.user_bottom_title));
        complaintLine.setVisibility(View.GONE);

        reportText.setTextColor(getResources().getColor(R.color.user_bottom_title));
        reportLine.setVisibility(View.GONE);

    }

    /**
     * 校验输入，全部有效时返回true
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure with its own toast. A true result from
        // StringUtils.isEmpty rejects the field.
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "反映人姓名不能为空");
            return false;
        }

        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "反映人手机号不能为空");
            return false;
        }

        // This checks length only: "13800138000" passes and "138001380" (9 characters) fails.
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.showShortToast(context, "请输入正确手机号");
            return false;
        }

        if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "标题不能为空");
            return false;
        }

        if (StringUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "内容不能为空");
            return false;
        }

        // Reached only when all five checks pass, without showing any toast.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            // Each tab branch sets all three labels and underlines so that exactly one tab looks
            // selected, and then records its type. Only contentLabel changes text; titleLabel is
            // never updated.
            case R.id.consult_consult_rel:
                contentLabel.setText(getString(R.string.consult_content_tv));

                consultText.setTextColor(getResources().getColor(R.color.app_title_bar_blue));
                consultLine.setVisibility(View.VISIBLE);

                complaintText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                complaintLine.setVisibility(View.GONE);

                reportText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                reportLine.setVisibility(View.GONE);

                consultType = 0;

                break;
            case R.id.consult_complaint_rel:
                contentLabel.setText(getString(R.string.consult_content_t2));

                consultText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                consultLine.setVisibility(View.GONE);

                complaintText.setTextColor(getResources().getColor(R.color.app_title_bar_blue));
                complaintLine.setVisibility(View.VISIBLE);

                reportText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                reportLine.setVisibility(View.GONE);

                consultType = 1;
                break;
            case R.id.consult_report_tv:
            case R.id.consult_report_line:
            case R.id.consult_report_rel:
                contentLabel.setText(getString(R.string.consult_content_t3));

                consultText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                consultLine.setVisibility(View.GONE);

                complaintText.setTextColor(getResources().getColor(R.color.user_bottom_title));
                complaintLine.setVisibility(View.GONE);

                reportText.setTextColor(getResources().getColor(R.color.app_title_bar_blue));
                reportLine.setVisibility(View.VISIBLE);

                consultType = 2;
                break;

            // The button is disabled only after validation passes, so a rejected form stays
            // tappable. SendData's failure paths turn it back on.
            case R.id.consult_commit:
                if (validateInput()) {
                    commitButton.setEnabled(false);
                    SendData();
                }
                break;
        }
    }

    /**
     * Neither validates nor disables the button itself, because onClick does both first. The time
     * request must succeed before the form is posted, because its result feeds the token.
     */
    public void SendData() {
        new GovRequest("https://www.service.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String result) {
                Map<String, String> params = new HashMap<>();

                String token = "";
                // If encryption throws, the trace is printed and the form is still posted with
                // token's initial value.
                try {
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("validation", "1");
                params.put("access_token", token);
                // Field text is read when the time reply arrives, so edits made while it was
                // pending are included.
                params.put("username", nameEdit.getText().toString());
                params.put("user_id", MyApplication.get().getUserIdString());
                params.put("phone", phoneEdit.getText().toString());
                params.put("title", titleEdit.getText().toString());
                params.put("content", contentEdit.getText().toString());
                // The number becomes its decimal string. For example, with the complaint tab
                // selected consultType is 1 and type is sent as "1".
                params.put("type", "" + consultType);
                JSONObject jsonObject = new JSONObject(params);

                // 日志中不输出令牌
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                MyApplication.get().logger.e(logParams.toString());

                // Posts to a different endpoint than MyAdvisoryActivity, with no department,
                // region or matter fields.
                new GovRequest("https://www.service.example/c/api.inlcity/kXTDataPut", "banner", "banner", jsonObject) {
                    @Override
                    public void onGovSuccess(String result) {
                        MyApplication.get().logger.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only state 1 counts as success and closes the screen. Any other
                            // state keeps the form for another try. A reply that is not JSON or
                            // lacks state throws JSONException, which is printed and shown as a failure.
                            if (object.getInt("state") == 1) {
                                ToastUtil.showShortToast(NewConsultActivity.this.context, "提交成功");
                                NewConsultActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(NewConsultActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                                commitButton.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(NewConsultActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                            commitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        MyApplication.get().logger.e(e.toString());
                        ToastUtil.showShortToast(NewConsultActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                        commitButton.setEnabled(true);
                    }
                };
            }

            // A failed time request ends the attempt before the form is posted and turns the
            // button back on.
            @Override
            public void onGovError(Call call, Exception e) {
                ToastUtil.showShortToast(NewConsultActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                commitButton.setEnabled(true);
            }
        };
    }
}
