/*
 * Collects applicant details for an online service item on one of three tabs (person, project and
 * enterprise), checks them, and forwards them to NewOnlineUploadActivity together with the item's
 * id, code and name. onCreate reads the item extras. initViews then uses the comma-separated htype
 * string to decide which tabs can be chosen, and checks the first allowed one. fillUserInfo then
 * overwrites the prefilled person fields with stored user info where a value exists. Every tab
 * change goes through updateTabs, which sets currentTab. onClick reads currentTab to pick both the
 * checks to run and the set of extras to send on.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.onlineup.NewOnlineUploadActivity;

import java.util.Locale;

/**
 * Serves as the click listener for the back image and the next button, and as the tab group's
 * check listener, so one onClick and one onCheckedChanged handle the whole screen.
 */
public class OnLineCheckActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioButton personRadio;
    private RadioButton enterRadio;
    private RadioButton projectRadio;
    private ScrollView personScroll;
    private ScrollView enterScroll;
    private ScrollView projectScroll;
    private ImageView personTabImage;
    private ImageView enterTabImage;
    private ImageView projectTabImage;
    private Spinner enterStateSpinner;
    private Spinner enterTypeSpinner;
    /**
     * Hold the strings picked in the enterprise state and type spinners. onClick will not forward
     * the enterprise tab while either of them is empty.
     */
    private String enterState;
    private String enterType;

    private EditText enterNameEdit;
    private EditText enterAddressEdit;
    private EditText enterNumberEdit;
    private EditText enterUserNameEdit;
    private EditText enterPhoneEdit;

    private EditText projectNameEdit;
    private EditText projectNumberEdit;
    private EditText projectAuditEdit;
    private EditText departmentEdit;
    private EditText projectPhoneEdit;
    private EditText projectContentEdit;
    /**
     * Split form of htype. The tab gating in initViews does not use this array; it runs substring
     * tests on handleType itself.
     */
    private String[] handleTypes = null;
    /**
     * Cleared in initViews at the same time as the matching radio button is made unclickable.
     */
    private Boolean projectEnabled = true;
    /**
     * Code of the selected tab: 1 person, 2 project, 3 enterprise. Only updateTabs sets it.
     * onClick reads it, and it is sent on as the infosele extra. It stays 1 if no tab radio is
     * checked.
     */
    private int currentTab = 1;
    /**
     * Copied unchanged from the incoming intent into the next screen's is_online_yichuang extra.
     */
    private String isOnlineYichuang = "";

    private ImageView backImage;
    private RadioGroup onlineRadioGroup;
    private RadioButton onlineYesRadio;
    private RadioButton onlineNoRadio;
    private LinearLayout onlineBottomLayout;
    private TextView nextButton;
    private RelativeLayout phoneLayout, cardLayout;
    private EditText cardNumberEdit;
    private EditText phoneEdit;
    private EditText userNameEdit;
    private String itemName;
    private String itemId;
    private String itemCode;
    private String handleType;
    private TextView titleView;
    private EditText othersNumberEdit;
    private EditText othersNameEdit;
    private Boolean personEnabled, enterEnabled;
    private RadioGroup tabRadioGroup;

    /**
     * Toggles the agent section. Choosing yes hides onlineBottomLayout; choosing no shows it so
     * that a separate applicant's ID number and name can be entered. onClick reads onlineNoRadio
     * to learn the same choice.
     */
    private RadioGroup.OnCheckedChangeListener onlineCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_online_yes:
                    //是
                    onlineBottomLayout.setVisibility(View.GONE);
                    break;
                case R.id.rb_online_no:
                    //否
                    onlineBottomLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(R.layout.activity_onlinecheck_evaluate);
        itemName = getIntent().getStringExtra("item_name");
        itemId = getIntent().getStringExtra("item_id");
        itemCode = getIntent().getStringExtra("item_code");
        handleType = getIntent().getStringExtra("htype");
        isOnlineYichuang = getIntent().getStringExtra("is_online_yichuang");
        // The htype extra must be present, because it is split here and later searched with
        // contains.
        handleTypes = handleType.split(",");
        MyApplication.get().logger.e(handleType);
        // initViews must run before fillUserInfo, because fillUserInfo writes into edit texts that
        // initViews looks up and prefills from login data.
        initViews();
        fillUserInfo();
    }

    private void initViews() {
        tabRadioGroup = findViewById(R.id.onlinecheck_radiogroup);
        tabRadioGroup.setOnCheckedChangeListener(this);

        personRadio =  findViewById(R.id.onlinecheck_rbtn_person);
        enterRadio =  findViewById(R.id.onlinecheck_rbtn_enter);
        projectRadio =  findViewById(R.id.onlinecheck_rbtn_project);

        personScroll =  findViewById(R.id.onlinecheck_scrollview_1);
        enterScroll =  findViewById(R.id.onlinecheck_scrollview_2);
        projectScroll =  findViewById(R.id.onlinecheck_scrollview_3);

        personTabImage =  findViewById(R.id.onlinecheck_img1);
        enterTabImage =  findViewById(R.id.onlinecheck_img2);
        projectTabImage =  findViewById(R.id.onlinecheck_img3);

        // Gating uses substring contains, tested in the order 1, 2, 3. The first code found picks
        // the tab that starts checked, and the other codes decide which remaining tabs stay
        // clickable. For htype "1,3": the person tab is checked, the project tab becomes
        // unclickable because "2" is absent, and the enterprise tab stays usable.
        if(handleType.contains("1")){
            MyApplication.get().logger.e(1);
            // The group listener is already attached above, so setChecked also fires
            // onCheckedChanged and updateTabs runs twice. updateTabs only sets fixed state, so
            // repeating it is harmless.
            personRadio.setChecked(true);
            updateTabs();
            if(!handleType.contains("2")){
                projectRadio.setClickable(false);
                MyApplication.get().logger.e("bushi3");
                projectEnabled = false;
            }
            if(!handleType.contains("3")){
                MyApplication.get().logger.e("bushi2");
                enterRadio.setClickable(false);
                enterEnabled = false;
            }
        }else if(handleType.contains("2")){
            MyApplication.get().logger.e(2);
            personEnabled = false;
            personRadio.setClickable(false);
            projectRadio.setChecked(true);
            updateTabs();
            if(!handleType.contains("3")){
                enterEnabled = false;
                enterRadio.setClickable(false);
            }
        }else if(handleType.contains("3")){
            MyApplication.get().logger.e(3);
            personEnabled = false;
            projectEnabled = false;
            personRadio.setClickable(false);
            projectRadio.setClickable(false);
            enterRadio.setChecked(true);
            updateTabs();
        }

        cardNumberEdit = findViewById(R.id.number);
        phoneEdit = findViewById(R.id.phone_num);
        // Prefilled from login data. fillUserInfo may replace these values with stored user info
        // afterwards.
        phoneEdit.setText(MyApplication.get().getLoginPhone());
        cardLayout = findViewById(R.id.card_num);
        userNameEdit = findViewById(R.id.user_name);
        userNameEdit.setText(MyApplication.get().getRealName());
        titleView = findViewById(R.id.title);

        // Agent-case fields. When the no option is chosen they hold the applicant's ID number and
        // name, and onClick sends them as bottom_card and bottom_name in place of the user's own
        // values.
        othersNumberEdit = findViewById(R.id.number_others);
        cardNumberEdit.setText(MyApplication.get().getUserCard());
        othersNameEdit = findViewById(R.id.name_others);

        phoneLayout =  findViewById(R.id.phone_num_layou);

        backImage =  findViewById(R.id.iv_onlinc_back);
        backImage.setOnClickListener(this);

        onlineRadioGroup =  findViewById(R.id.rg_online);
        onlineRadioGroup.setOnCheckedChangeListener(onlineCheckListener);
        onlineYesRadio =  findViewById(R.id.rb_online_yes);
        onlineNoRadio =  findViewById(R.id.rb_online_no);

        onlineBottomLayout =  findViewById(R.id.ll_onlinecheck_bottom);
        nextButton =  findViewById(R.id.tv_write_evaluate);
        nextButton.setOnClickListener(this);

        titleView.setText(itemName);

        enterStateSpinner =  findViewById(R.id.enter_state_sp);
        enterStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the spinner position straight into the or_status array, so the array's
                // order must match the spinner's entries.
                enterState = getResources().getStringArray(R.array.or_status)[position];
                MyApplication.get().logger.e(enterState);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Fallback value used when the spinner reports that nothing is selected.
                enterState = "设立";
                MyApplication.get().logger.e(enterState);
            }
        });
        enterTypeSpinner =  findViewById(R.id.spinner_type_sp);
        enterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position-to-array mapping as the state spinner, here into the or_type
                // array.
                enterType = getResources().getStringArray(R.array.or_type)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                enterType = "企业";
            }
        });
        enterNameEdit =  findViewById(R.id.enter_name);
        enterAddressEdit =  findViewById(R.id.enter_add);
        enterNumberEdit =  findViewById(R.id.number2);
        enterUserNameEdit =  findViewById(R.id.user_name2);
        enterPhoneEdit =  findViewById(R.id.phone_num2);

        projectNameEdit =  findViewById(R.id.project_name_edt);
        projectNumberEdit =  findViewById(R.id.project_num_edt);
        projectAuditEdit =  findViewById(R.id.project_audit_edt);
        departmentEdit =  findViewById(R.id.depar_org_edt);
        projectPhoneEdit =  findViewById(R.id.phone_num3);
        projectContentEdit =  findViewById(R.id.project_content_edt);
        // Reapplies the tab state once every view has been looked up. If no tab radio is checked,
        // updateTabs changes nothing and currentTab keeps its default of 1.
        updateTabs();
    }

    /**
     * Replaces the login-based defaults with stored user info, field by field. A field is replaced
     * only when the stored value is non-empty, so a blank value never wipes a prefilled one.
     */
    private void fillUserInfo() {
        if(!TextUtils.isEmpty(MyApplication.get().getUserInfoIdCard())){
            cardNumberEdit.setText(MyApplication.get().getUserInfoIdCard());
        }
        if(!TextUtils.isEmpty(MyApplication.get().getUserInfoName())){
            userNameEdit.setText(MyApplication.get().getUserInfoName());
        }
        if(!TextUtils.isEmpty(MyApplication.get().getUserInfoPhone())){
            phoneEdit.setText(MyApplication.get().getUserInfoPhone());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        updateTabs();
    }

    /**
     * Highlights the checked tab (blue bar and blue text, the others gray) and shows only that
     * tab's scroll view. The checks run in the order person, enterprise, project, and the first
     * checked one wins. Enterprise maps to currentTab 3 and project to 2, matching the htype codes
     * used in initViews.
     */
    private void updateTabs() {
        if (personRadio.isChecked()) {
            currentTab = 1;
            //个人
            personTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.app_title_bar_blue);
            enterTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            projectTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            personRadio.setTextColor(Color.rgb(26, 131, 212));
            enterRadio.setTextColor(Color.rgb(152, 152, 152));
            projectRadio.setTextColor(Color.rgb(152, 152, 152));
            personScroll.setVisibility(View.VISIBLE);
            enterScroll.setVisibility(View.GONE);
            projectScroll.setVisibility(View.GONE);
        } else if (enterRadio.isChecked()) {
            //企业
            currentTab = 3;
            personTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            enterTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.app_title_bar_blue);
            projectTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            personRadio.setTextColor(Color.rgb(152, 152, 152));
            enterRadio.setTextColor(Color.rgb(26, 131, 212));
            projectRadio.setTextColor(Color.rgb(152, 152, 152));

            personScroll.setVisibility(View.GONE);
            enterScroll.setVisibility(View.VISIBLE);
            projectScroll.setVisibility(View.GONE);
        } else if (projectRadio.isChecked()) {
            //项目
            currentTab = 2;
            personTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            enterTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.common_gray_bg);
            projectTabImage.setBackgroundResource(com.caldanor.shanxi.R.color.app_title_bar_blue);
            personRadio.setTextColor(Color.rgb(152, 152, 152));
            enterRadio.setTextColor(Color.rgb(152, 152, 152));
            projectRadio.setTextColor(Color.rgb(26, 131, 212));

            personScroll.setVisibility(View.GONE);
            enterScroll.setVisibility(View.GONE);
            projectScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run first. Each failure shows a toast and breaks out of the switch, so no
            // intent is built. Control reaches the intent below only when every check for the
            // current tab passes.
            case R.id.tv_write_evaluate:
                //跳转下一页面
                String cardNumber = cardNumberEdit.getText().toString().trim();
                if(currentTab == 1){
                    //选择的是个人
                    if(onlineNoRadio.isChecked()){
                        //选择的是否——代理人申请
                        String otherCardNumber = othersNumberEdit.getText().toString().trim();
                        if (otherCardNumber.equals("")) {
                            Toast.makeText(this, "未填写申请人证件编号", Toast.LENGTH_LONG).show();
                            break;
                        }
                        //已经判断过不能为空，这里直接转换为小写即可
                        String otherCardValidation = StringUtils.IDCardValidate(otherCardNumber.toLowerCase(Locale.US));
                        if (!"".equals(otherCardValidation)) {
                            ToastUtil.showShortToast(OnLineCheckActivity.this,otherCardValidation);
                            break;
                        }
                        if (othersNameEdit.getText().toString().trim().equals("")) {
                            Toast.makeText(this, "未填写申请人姓名", Toast.LENGTH_LONG).show();
                            break;
                        }

                    }
                    // The user's own ID number, name and phone are required whether or not an
                    // agent applies, and the phone must also pass isMobile.
                    if (cardNumberEdit.getText().toString().equals("")) {
                        Toast.makeText(this, "未填写证件编号", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        String cardValidation = StringUtils.IDCardValidate(cardNumber.toLowerCase(Locale.US));
                        if (!"".equals(cardValidation)) {
                            ToastUtil.showShortToast(OnLineCheckActivity.this,cardValidation);
                            break;
                        }
                    }
                    if (userNameEdit.getText().toString().equals("")) {
                        Toast.makeText(this, "未填写姓名", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (phoneEdit.getText().toString().equals("")) {
                        Toast.makeText(this, "未填写联系电话", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (!StringUtils.isMobile(phoneEdit.getText().toString().trim())) {
                        Toast.makeText(this, "请填写正确手机号", Toast.LENGTH_LONG).show();
                        break;
                    }
                }else if(currentTab == 2){
                    //项目

                }else if(currentTab == 3){
                    //企业
                    String cardValidation = StringUtils.IDCardValidate(enterNumberEdit.getText().toString().trim().toLowerCase(Locale.US));
                    if (!"".equals(cardValidation)) {
                        ToastUtil.showShortToast(OnLineCheckActivity.this,cardValidation);
                        break;
                    }
                }
                // Extras common to every tab: item id, code and name, the is_online_yichuang
                // value, and the tab code as infosele.
                Intent intent = new Intent(OnLineCheckActivity.this, NewOnlineUploadActivity.class);
                intent.putExtra("is_online_yichuang",isOnlineYichuang);
                intent.putExtra("infosele",currentTab);
                intent.putExtra("item_id",itemId);
                intent.putExtra("item_code",itemCode);
                intent.putExtra("item_name",itemName);
                if(currentTab == 1){
                    //个人
                    intent.putExtra("card_id",cardNumberEdit.getText().toString());
                    intent.putExtra("name",userNameEdit.getText().toString());
                    intent.putExtra("phone",phoneEdit.getText().toString());
                    intent.putExtra("bottom_type",phoneEdit.getText().toString());
                    // With the no option checked, the agent-entered applicant values are sent;
                    // otherwise the user's own card number and name are repeated.
                    intent.putExtra("bottom_card",onlineNoRadio.isChecked() ? othersNumberEdit.getText().toString() : cardNumberEdit.getText().toString());
                    intent.putExtra("bottom_name",onlineNoRadio.isChecked() ? othersNameEdit.getText().toString() : userNameEdit.getText().toString());
                    startActivity(intent);
                }else if(currentTab == 2){
                    //项目
                    if(!StringUtils.isEmpty(projectNameEdit.getText().toString())&&
                            !StringUtils.isEmpty(projectNumberEdit.getText().toString())&&
                            !StringUtils.isEmpty(projectAuditEdit.getText().toString())&&
                            !StringUtils.isEmpty(departmentEdit.getText().toString())&&
                            !StringUtils.isEmpty(projectPhoneEdit.getText().toString())&&
                            !StringUtils.isEmpty(projectContentEdit.getText().toString())){
                        MyApplication.get().logger.e("33333");
                        intent.putExtra("project_name_edt",projectNameEdit.getText().toString());
                        intent.putExtra("project_num_edt",projectNumberEdit.getText().toString());
                        intent.putExtra("project_audit_edt",projectAuditEdit.getText().toString());
                        intent.putExtra("depar_org_edt",departmentEdit.getText().toString());
                        intent.putExtra("phone_num3",projectPhoneEdit.getText().toString());
                        intent.putExtra("project_content_edt",projectContentEdit.getText().toString());
                        startActivity(intent);
                    }else{
                        ToastUtil.showLongToast(context,"请填写完整资料");
                    }


                }else if(currentTab == 3){
                    //企业
                    if(!StringUtils.isEmpty(enterUserNameEdit.getText().toString())&&
                            !StringUtils.isEmpty(enterPhoneEdit.getText().toString())&&
                            !StringUtils.isEmpty(enterAddressEdit.getText().toString())&&
                            !StringUtils.isEmpty(enterNumberEdit.getText().toString())&&
                            !StringUtils.isEmpty(enterNameEdit.getText().toString())&&
                            !StringUtils.isEmpty(enterState)&&
                            !StringUtils.isEmpty(enterType)){
                        intent.putExtra("user_name2",enterUserNameEdit.getText().toString());
                        intent.putExtra("phone_num2",enterPhoneEdit.getText().toString());
                        intent.putExtra("enter_add",enterAddressEdit.getText().toString());
                        intent.putExtra("number2",enterNumberEdit.getText().toString());
                        intent.putExtra("enter_name",enterNameEdit.getText().toString());
                        intent.putExtra("enter_state",enterState);
                        intent.putExtra("spinner_type",enterType);
                        startActivity(intent);
                    }else{
                        ToastUtil.showLongToast(context,"请填写完整资料");
                    }

                }
                break;
            // The back image closes the screen without forwarding anything.
            case R.id.iv_onlinc_back:
                finish();
                break;
            default:
                break;
        }
    }
}
