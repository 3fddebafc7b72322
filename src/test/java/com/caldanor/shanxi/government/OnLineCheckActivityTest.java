/*
 * Checks the applicant form that sits between the item detail and the upload screen. htype decides
 * which of the person, enterprise and project tabs are shown and clickable, and each tab checks
 * its own fields in a fixed order, stopping with one toast per missing or bad value. A valid
 * submit starts NewOnlineUploadActivity, with infosele naming the tab and the entered values as
 * extras. Person fields are prefilled from the logged-in user, while the enterprise and project
 * tests run without a login.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.whactivity.OnLineCheckActivity;
import com.caldanor.shanxi.main.onlineup.NewOnlineUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The applicant form, opened by the item detail's online booking. */
@RunWith(RobolectricTestRunner.class)
public class OnLineCheckActivityTest extends GovTestBase {

    /**
     * htype lists the allowed tabs: 1 is person, 2 is project and 3 is enterprise. A list such as
     * 1,3 enables more than one tab.
     */
    private OnLineCheckActivity open(String htype) {
        Intent intent = new Intent(MyApplication.get(), OnLineCheckActivity.class)
                .putExtra("item_id", "1001").putExtra("item_code", "14000000PA0001").putExtra("item_name", "普通护照签发")
                .putExtra("htype", htype).putExtra("is_online_yichuang", "0");
        return Robolectric.buildActivity(OnLineCheckActivity.class, intent).setup().get();
    }

    /**
     * Returns the next started intent, or null when a validation toast stopped the submit.
     */
    private static Intent submit(OnLineCheckActivity activity) {
        click(activity, R.id.tv_write_evaluate);
        return next(activity);
    }

    @Test
    public void theTabsFollowTheItemsApplicantTypes() {
        OnLineCheckActivity person = open("1");
        assertTrue(((RadioButton) person.findViewById(R.id.onlinecheck_rbtn_person)).isChecked());
        assertEquals(View.VISIBLE, person.findViewById(R.id.onlinecheck_scrollview_1).getVisibility());
        assertFalse(person.findViewById(R.id.onlinecheck_rbtn_enter).isClickable());
        assertFalse(person.findViewById(R.id.onlinecheck_rbtn_project).isClickable());
        assertTrue(open("1,3").findViewById(R.id.onlinecheck_rbtn_enter).isClickable());
        OnLineCheckActivity project = open("2");
        assertEquals(View.VISIBLE, project.findViewById(R.id.onlinecheck_scrollview_3).getVisibility());
        assertEquals(View.GONE, project.findViewById(R.id.onlinecheck_scrollview_1).getVisibility());
        assertFalse(project.findViewById(R.id.onlinecheck_rbtn_person).isClickable());
        assertTrue(((RadioButton) open("3").findViewById(R.id.onlinecheck_rbtn_enter)).isChecked());
    }

    @Test
    public void aPersonGoesOnToTheUploadWithTheStoredUser() {
        login();
        OnLineCheckActivity activity = open("1");
        // The person fields are filled from the stored user that login set.
        assertEquals("张三", ((EditText) activity.findViewById(R.id.user_name)).getText().toString());
        Intent upload = submit(activity);
        assertEquals(NewOnlineUploadActivity.class.getName(), target(upload));
        assertEquals(1, upload.getIntExtra("infosele", 0));
        assertEquals("14000000PA0001", upload.getStringExtra("item_code"));
        // With the user as applicant, card_id and bottom_card are both the user's card.
        assertEquals(CARD, upload.getStringExtra("card_id"));
        assertEquals(CARD, upload.getStringExtra("bottom_card"));
        assertEquals("张三", upload.getStringExtra("bottom_name"));
        assertEquals("13800000001", upload.getStringExtra("phone"));
    }

    @Test
    public void everyPersonCheckStopsWithItsMessage() {
        login();
        OnLineCheckActivity activity = open("1");
        // rb_online_no makes someone else the applicant and shows the bottom block. Its checks run
        // in this order: card number present, card check digit, then name.
        click(activity, R.id.rb_online_no);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_onlinecheck_bottom).getVisibility());
        assertNull(submit(activity));
        assertEquals("未填写申请人证件编号", toast());
        // An 18-digit number whose check digit does not match is rejected before the name is
        // checked.
        type(activity, R.id.number_others, "140105199001011239");
        assertNull(submit(activity));
        assertEquals("身份证号码校验位不正确", toast());
        type(activity, R.id.number_others, CARD);
        assertNull(submit(activity));
        assertEquals("未填写申请人姓名", toast());
        // With the user as applicant again, each case spoils one field and expects that field's
        // message. All three fields are typed fresh each round, so only one is ever wrong; 1380000
        // is rejected as too short for a phone number.
        click(activity, R.id.rb_online_yes);
        String[][] cases = {{"", "张三", "13800000001", "未填写证件编号"}, {CARD, "", "13800000001", "未填写姓名"},
                {CARD, "张三", "", "未填写联系电话"}, {CARD, "张三", "1380000", "请填写正确手机号"}};
        for (String[] c : cases) {
            type(activity, R.id.number, c[0]);
            type(activity, R.id.user_name, c[1]);
            type(activity, R.id.phone_num, c[2]);
            assertNull(c[3], submit(activity));
            assertEquals(c[3], toast());
        }
    }

    @Test
    public void anAgentSendsTheApplicantItNamed() {
        login();
        OnLineCheckActivity activity = open("1");
        click(activity, R.id.rb_online_no);
        type(activity, R.id.number_others, "140105198505052346");
        type(activity, R.id.name_others, "李四");
        Intent upload = submit(activity);
        assertEquals("140105198505052346", upload.getStringExtra("bottom_card"));
        assertEquals("李四", upload.getStringExtra("bottom_name"));
        assertEquals(CARD, upload.getStringExtra("card_id"));
    }

    @Test
    public void anEnterpriseNeedsEveryFieldAndSendsItsChoices() {
        // Filling only the card number gives the generic incomplete message, because every
        // enterprise field is required.
        OnLineCheckActivity activity = open("3");
        type(activity, R.id.number2, CARD);
        assertNull(submit(activity));
        assertEquals("请填写完整资料", toast());
        type(activity, R.id.enter_name, "太原某某有限公司");
        type(activity, R.id.enter_add, "太原市小店区");
        type(activity, R.id.user_name2, "王五");
        type(activity, R.id.phone_num2, "13800000003");
        ((Spinner) activity.findViewById(R.id.enter_state_sp)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinner_type_sp)).setSelection(3);
        // Layout and an idle main looper let the spinner selections be delivered before
        // submitting, so their display texts reach the extras.
        layout(activity);
        ShadowLooper.idleMainLooper();
        Intent upload = submit(activity);
        assertEquals(3, upload.getIntExtra("infosele", 0));
        assertEquals("注销", upload.getStringExtra("enter_state"));
        assertEquals("社会团体", upload.getStringExtra("spinner_type"));
        assertEquals("太原某某有限公司", upload.getStringExtra("enter_name"));
    }

    @Test
    public void aProjectNeedsEveryField() {
        OnLineCheckActivity activity = open("2");
        type(activity, R.id.project_name_edt, "某某项目");
        assertNull(submit(activity));
        assertEquals("请填写完整资料", toast());
        // Every remaining project field gets distinct non-empty text, which is all this tab
        // requires.
        int[] ids = {R.id.project_num_edt, R.id.project_audit_edt, R.id.depar_org_edt, R.id.phone_num3, R.id.project_content_edt};
        for (int id : ids) {
            type(activity, id, "x" + id);
        }
        Intent upload = submit(activity);
        assertEquals(2, upload.getIntExtra("infosele", 0));
        assertEquals("某某项目", upload.getStringExtra("project_name_edt"));
    }
}
