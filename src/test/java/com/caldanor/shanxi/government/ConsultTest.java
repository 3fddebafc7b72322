/*
 * Drives the government forms against the portal after GovTestBase.login has signed a user in.
 * NewConsultActivity prefills the user, switches between the complaint and report tabs, and
 * validates fields in a fixed order. MyAdvisoryActivity loads departments into a spinner before
 * submitting. WriteEvaluateActivity lays its star choices out and sends the chosen level. Each
 * submitting test waits for the activity to finish, then reads what the portal stored to check the
 * sent fields.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.MyAdvisoryActivity;
import com.caldanor.shanxi.main.government.NewConsultActivity;
import com.caldanor.shanxi.main.government.whactivity.WriteEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** Consultations, complaints and reports, the guest book and item evaluations. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends GovTestBase {

    @Test
    public void aReportIsSubmittedFromItsTab() {
        // Logging in before the screen is built lets it prefill the name and phone from
        // MyApplication.
        login();
        NewConsultActivity activity = Robolectric.setupActivity(NewConsultActivity.class);
        assertEquals("张三", text(activity, R.id.consult_name_edt));
        // Switching tabs changes the content label, and only the selected tab's underline is
        // visible.
        click(activity, R.id.consult_complaint_rel);
        assertEquals("投诉内容", text(activity, R.id.consult_content_tv));
        click(activity, R.id.consult_report_tv);
        assertEquals("举报内容", text(activity, R.id.consult_content_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.consult_report_line).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.consult_complaint_line).getVisibility());
        type(activity, R.id.consult_title_edt, "占道经营");
        type(activity, R.id.consult_content_edt, "某路口长期占道经营");
        click(activity, R.id.consult_commit);
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> report = portal.consults.get(0);
        // The report tab is expected to send type "2". The phone and user id come from login, not
        // from typed fields.
        assertEquals("2", report.get("type"));
        assertEquals("占道经营", report.get("Title"));
        assertEquals("13800000001", report.get("Telephone"));
        assertEquals("2001", report.get("user_id"));
    }

    @Test
    public void aConsultationStopsAtTheFirstMissingField() {
        // No login here, so every field is typed explicitly for each case.
        NewConsultActivity activity = Robolectric.setupActivity(NewConsultActivity.class);
        // Each row holds name, phone, title, content and the expected toast, with exactly one bad
        // field per row. The toasts pin the check order: name, phone present, phone format (the
        // seven-digit "1380000" fails), title, content.
        String[][] cases = {{"", "13800000001", "标题", "内容", "反映人姓名不能为空"},
                {"张三", "", "标题", "内容", "反映人手机号不能为空"}, {"张三", "1380000", "标题", "内容", "请输入正确手机号"},
                {"张三", "13800000001", "", "内容", "标题不能为空"}, {"张三", "13800000001", "标题", "", "内容不能为空"}};
        for (String[] c : cases) {
            type(activity, R.id.consult_name_edt, c[0]);
            type(activity, R.id.consult_phone_edt, c[1]);
            type(activity, R.id.consult_title_edt, c[2]);
            type(activity, R.id.consult_content_edt, c[3]);
            click(activity, R.id.consult_commit);
            assertEquals(c[4], toast());
        }
        // After five refusals the test expects portal.times to still be empty.
        assertTrue(portal.times.isEmpty());
    }

    @Test
    public void aGuestBookMessageIsSubmitted() {
        login();
        MyAdvisoryActivity activity = Robolectric.setupActivity(MyAdvisoryActivity.class);
        assertEquals("13800000001", text(activity, R.id.advisory_edt_phone));
        Spinner departs = activity.findViewById(R.id.advisory_spinner_depart);
        // Departments load asynchronously, so the test waits until the spinner has entries before
        // selecting one.
        TestSupport.idleUntil(() -> departs.getCount() > 0);
        departs.setSelection(1);
        // Layout gives the spinner its selected row before submitting.
        layout(activity);
        click(activity, R.id.advisory_commit);
        // With the department chosen, the missing title is the first thing refused.
        assertEquals("标题不能为空", toast());
        type(activity, R.id.advisory_edt_title, "护照办理时限");
        type(activity, R.id.advisory_edt_content, "普通护照多久能办好？");
        click(activity, R.id.advisory_commit);
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("护照办理时限", portal.guestBook.get(0).get("title"));
        assertEquals("2001", portal.guestBook.get(0).get("user_id"));
        // Department id, name and region all come from the entry at spinner index 1.
        assertEquals("11140000MZ", portal.guestBook.get(0).get("depart_id"));
        assertEquals("山西省民政厅", portal.guestBook.get(0).get("depart_name"));
        assertEquals("140000", portal.guestBook.get(0).get("region_id"));
    }

    private WriteEvaluateActivity evaluate() {
        Intent intent = new Intent(MyApplication.get(), WriteEvaluateActivity.class)
                .putExtra("item_id", "1001").putExtra("item_name", "普通护照签发");
        return Robolectric.buildActivity(WriteEvaluateActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEvaluationIsSentWithItsStars() {
        login();
        WriteEvaluateActivity activity = evaluate();
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out on an exact 360 by 640 frame, so button bounds have real
        // values.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        for (int id : new int[]{R.id.rb_verygood, R.id.rb_good, R.id.rb_basegood, R.id.rb_bad, R.id.verybad}) {
            RadioButton choice = activity.findViewById(id);
            float text = choice.getPaint().measureText(choice.getText().toString());
            // Each star choice must end inside the 360-pixel width, and its text area (width minus
            // compound paddings) must be at least as wide as the measured label, so no label is
            // clipped.
            assertTrue(choice.getRight() <= 360
                    && choice.getWidth() - choice.getCompoundPaddingLeft() - choice.getCompoundPaddingRight() >= text);
        }
        click(activity, R.id.tv_write_evaluate_finish);
        // An empty content field is refused first, before any star is chosen.
        assertEquals("评价内容不能为空!", toast());
        click(activity, R.id.rb_good);
        type(activity, R.id.et_write_evaluate_content, "办理很快");
        click(activity, R.id.tv_write_evaluate_finish);
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("评价成功", toast());
        Map<String, Object> evaluation = portal.evaluations.get(0);
        // rb_good, the second of five choices, is expected to send STAR_LEVEL "4".
        assertEquals("4", evaluation.get("STAR_LEVEL"));
        assertEquals("1001", evaluation.get("ITEM_ID"));
        assertEquals("普通护照签发", evaluation.get("APPLY_NAME"));
        assertEquals(UCID, evaluation.get("UCID"));
    }

    @Test
    public void aRefusedEvaluationShowsThePortalsMessage() {
        // Without login the portal refuses the evaluation. Its message is shown as a toast and the
        // screen stays open.
        WriteEvaluateActivity activity = evaluate();
        type(activity, R.id.et_write_evaluate_content, "办理很快");
        click(activity, R.id.tv_write_evaluate_finish);
        TestSupport.idleUntil(() -> "未登录".equals(toast()));
        assertFalse(activity.isFinishing());
    }
}
