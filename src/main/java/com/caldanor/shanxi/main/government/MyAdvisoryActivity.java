/*
 * Lets the signed-in user send a consultation message to a chosen department. onCreate builds the
 * form, fills in name and phone from MyApplication, and then loads the department list for the
 * current banner region into the spinner. The first department becomes the default, and later
 * spinner selections overwrite departCode, departName and regionCode. On commit, submitAdvisory
 * checks the fields, fetches a server time, derives the access token from it and posts the
 * guest-book entry, so the submission always runs inside the time request's success callback. The
 * commit button stays disabled from sending until a failure re-enables it or a success closes the
 * screen.
 */
package com.caldanor.shanxi.main.government;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.main.government.adapter.DepartAdapter;
import com.caldanor.shanxi.main.government.adapter.SecondAdapter;
import com.caldanor.shanxi.main.government.bean.DepartBean;
import com.caldanor.shanxi.main.government.bean.MyMatterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的留言（咨询）
 *
 */
public class MyAdvisoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, matterView;
    private EditText nameEdit, phoneEdit, titleEdit, contentEdit;
    private TextView commitButton;
    private ImageView backView;

    private String cachedCode = "", cachedName = "";
    private DepartAdapter departAdapter;
    private SecondAdapter secondAdapter;
    private Spinner departSpinner;//选择部门的spinner
    /**
     * Must hold the same items in the same order as departAdapter, because the spinner listener
     * maps a position straight into this list.
     */
    private List<DepartBean.OrganBean> departList; // 部门列表
    private List<MyMatterBean.DataBean> matterList;  //事项列表
    /**
     * Stays null until the department list loads. submitAdvisory sends whatever value is held at
     * that moment, and regionCode likewise keeps its initial value if no list arrives.
     */
    private String departCode;// 当前选择的code
    private String departName; // 当前部门名字
    private String regionCode = ""; // 当前选择的regionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advisory);
        // initViews must run first, because the network callback writes into departList and
        // departAdapter, which are created there.
        initViews();
        getDataFromNet();
    }

    private void initViews() {
        // 部门选择的spinner
        departSpinner = (Spinner) findViewById(R.id.advisory_spinner_depart);

        // 选择事项的textview
        matterView = (TextView) findViewById(R.id.advisory_tv_matter);
        matterView.setOnClickListener(this);

        // 反映人姓名
        nameEdit = (EditText) findViewById(R.id.advisory_edt_name);
        // Both prefills can be edited. submitAdvisory reads the fields' current text, not these
        // values.
        nameEdit.setText(MyApplication.get().getRealName());

        // 反映人电话
        phoneEdit = (EditText) findViewById(R.id.advisory_edt_phone);
        phoneEdit.setText(MyApplication.get().getLoginPhone());

        // 标题
        titleEdit = (EditText) findViewById(R.id.advisory_edt_title);

        // 内容
        contentEdit = (EditText) findViewById(R.id.advisory_edt_content);

        // 提交按钮
        commitButton = (TextView) findViewById(R.id.advisory_commit);
        commitButton.setOnClickListener(this);

        // 标题
        titleView = (TextView) findViewById(R.id.title_new);
        titleView.setText(getResources().getString(R.string.gov_consult));

        // 返回按钮
        backView = (ImageView) findViewById(R.id.back_iv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Both adapters start with no data. DepartAdapter is filled later through update() once
        // the department list arrives.
        departAdapter = new DepartAdapter(this, null);
        secondAdapter = new SecondAdapter(this, null);

        departSpinner.setAdapter(departAdapter);

        departList = new ArrayList<>();
        matterList = new ArrayList<>();

        // Position indexes departList. For example, choosing the third entry copies that organ's
        // CODE, NAME and REGION_CODE into the three fields sent on submit.
        departSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                departCode = departList.get(position).getCODE();
                departName = departList.get(position).getNAME();
                regionCode = departList.get(position).getREGION_CODE();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /***
     * 获取部门列表，并默认选中第一个部门
     */
    public void getDataFromNet() {
        Map<String, String> params = new HashMap<>();

        // The department list is scoped to the region from getBannerRegionId, sent as region_code.
        params.put("region_code", MyApplication.get().getBannerRegionId());
        JSONObject jsonObject = new JSONObject(params);

        new GovRequest("/c/api.inlcity/getDeptList", "depart", "depart", jsonObject) {
            @Override
            public void onGovSuccess(String result) {//解析数据，刷新UI
                MyApplication.get().logger.i(result);
                DepartBean bean = JsonUtil.getObject(result, DepartBean.class);

                // A null or empty organ list leaves the previous list, adapter and selected values
                // unchanged. Otherwise the first item's values are copied so that a submit without
                // touching the spinner still names a department, and departList is filled before
                // the adapter so positions line up.
                if (bean.getOrgan() != null && bean.getOrgan().size() != 0) {
                    departList.clear();
                    departList.addAll(bean.getOrgan());
                    departName = bean.getOrgan().get(0).getNAME();
                    departCode = bean.getOrgan().get(0).getCODE();
                    regionCode = bean.getOrgan().get(0).getREGION_CODE();
                    departAdapter.update(bean.getOrgan());

                    MyApplication.get().logger.e("dept_code" + departCode);
                    MyApplication.get().logger.e("region_id" + regionCode);
                }
            }

            // Errors are ignored. The spinner stays empty and the department fields keep their
            // initial values.
            @Override
            public void onGovError(Call call, Exception e) {
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 100 is handled, whatever the requestCode. The "result" extra replaces
        // the matter label's text.
        if (resultCode == 100) {
            matterView.setText(data.getStringExtra("result"));
        }


    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled here. The back button has its own listener.
        switch (v.getId()) {
            case R.id.advisory_commit:
                submitAdvisory();
                break;
        }
    }

    /***
     * 提交留言
     */
    private void submitAdvisory() {
        // Checks run in order and stop at the first failure with its own toast. A true result from
        // StringUtils.isEmpty rejects the field.
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "反映人姓名不能为空");
            return;
        }

        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "反映人手机号不能为空");
            return;
        }

        // This checks length only, counted in characters. "1380013800" (10 characters) is
        // rejected, and any 11-character text passes.
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.showShortToast(context, "请输入正确手机号");
            return;
        }

        if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "标题不能为空");
            return;
        }

        if (StringUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.showShortToast(context, "内容不能为空");
            return;
        }

        // Disabled before the first request so repeated taps cannot start parallel submissions.
        // Each failure path below turns it back on.
        commitButton.setEnabled(false);
        // The time returned here is fed to TokenUtil.encryptToken together with the stored access
        // token, so the submission can only be built after this reply arrives.
        new GovRequest("https://www.service.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String result) {
                Map<String, String> params = new HashMap<>();

                String token = "";
                // If encryption throws, the trace is printed and the entry is still posted with
                // token's initial value.
                try {
                    token = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("validation", "1");
                params.put("access_token", token);
                // Form text is read when the time reply arrives, not when commit was pressed, so
                // edits made in between are what get sent.
                params.put("username", nameEdit.getText().toString());
                params.put("phone", phoneEdit.getText().toString());
                params.put("email", "");
                params.put("title", titleEdit.getText().toString());
                params.put("content", contentEdit.getText().toString());

                // The department fields come from the spinner state at the same moment, whichever
                // department was selected last.
                params.put("region_id", regionCode);
                params.put("depart_name", departName);
                params.put("sxmc", "");
                params.put("sxbm", "");

                params.put("depart_id", departCode);
                params.put("sxid", "");
                params.put("busi_id", "");
                // type is fixed to "2" here, whereas NewConsultActivity sends the selected tab's
                // type.
                params.put("type", "2");
                params.put("user_id", MyApplication.get().getUserIdString());


                params.put("ly", " govApp");
                params.put("flag", "1");

                JSONObject jsonObject = new JSONObject(params);

                // 日志中不输出令牌
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("access_token");
                MyApplication.get().logger.e(logParams.toString());

                new GovRequest("https://www.service.example/c/api.inlcity/iCityAddGuestBook", "banner", "banner", jsonObject) {
                    @Override
                    public void onGovSuccess(String result) {
                        MyApplication.get().logger.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only state 1 counts as success and closes the screen. Any other
                            // state keeps the form for another try. A reply that is not JSON or
                            // lacks state throws JSONException, which is printed and shown as a failure.
                            if (object.getInt("state") == 1) {
                                ToastUtil.showShortToast(MyAdvisoryActivity.this.context, "提交成功");
                                MyAdvisoryActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                                commitButton.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                            commitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                        MyApplication.get().logger.e(e.toString());
                        ToastUtil.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                        commitButton.setEnabled(true);
                    }
                };
            }

            // A failed time request ends the attempt before any submission is sent and turns the
            // button back on.
            @Override
            public void onGovError(Call call, Exception e) {
                ToastUtil.showShortToast(MyAdvisoryActivity.this.context, "提交失败，请检查网络连接或者稍后重试");
                commitButton.setEnabled(true);
            }
        };


    }
}
