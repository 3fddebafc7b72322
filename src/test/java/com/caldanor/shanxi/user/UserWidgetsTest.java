/*
 * Robolectric tests of user-centre widgets built directly on a bare Activity: the app grid of
 * LifeExpandableAdapter, the photo and sex popups, and the feedback and business adapters. Each
 * widget gets its data from JSON literals through JsonUtil. Its callbacks are captured in lists,
 * and the assertions compare those lists. Drawables are checked by the resource id Robolectric
 * records when a drawable is created. RecyclerView rows are bound through UserTestBase.row without
 * a layout pass.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.main.user.PhotoPopupWindow;
import com.caldanor.shanxi.main.user.SexPickPopupWindow;
import com.caldanor.shanxi.main.user.adapter.FeedbackAdapter;
import com.caldanor.shanxi.main.user.adapter.LifeExpandableAdapter;
import com.caldanor.shanxi.main.user.adapter.MyBusinessAdapter;
import com.caldanor.shanxi.main.user.bean.AddAppBeanNew;
import com.caldanor.shanxi.main.user.bean.FeedbackBean;
import com.caldanor.shanxi.main.user.bean.MyBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The user centre's popups and adapters that no screen of the app hosts yet, each under a caller. */
@RunWith(RobolectricTestRunner.class)
public class UserWidgetsTest extends UserTestBase {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own freshly set-up
     * host activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the resource id that Robolectric's shadow recorded when the image's drawable was
     * created.
     */
    private static int drawable(View cell, int id) {
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appGridFillsRowsAndTogglesTheChoice() {
        AddAppBeanNew group = JsonUtil.getObject("{\"name\":\"生活服务\",\"list\":["
                + "{\"appId\":5,\"appName\":\"公积金\",\"hasAdded\":0,\"costomerHasAdded\":-1},"
                + "{\"appId\":6,\"appName\":\"社保\",\"hasAdded\":1,\"costomerHasAdded\":-1}]}", AddAppBeanNew.class);
        List<String> tapped = new ArrayList<>();
        LifeExpandableAdapter adapter = new LifeExpandableAdapter(host, Collections.singletonList(group), tapped::add);
        assertEquals("生活服务", text(adapter.getGroupView(0, true, null, null), R.id.life_home_parent_name));
        GridView grid = (GridView) adapter.getChildView(0, 0, true, null, null).findViewById(R.id.life_app_gridview);
        // Two apps give four cells, so the grid pads the group with cells past its list. Cell 2 is
        // such a filler, and its added mark is hidden.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.added_or_not).getVisibility());
        View cell = grid.getAdapter().getView(0, null, grid);
        // App 5 has hasAdded 0, so its cell starts with the not-added icon.
        assertEquals(R.drawable.app_noadd, drawable(cell, R.id.added_or_not));
        cell.performClick();
        // The callback receives the appId as the string "5".
        assertEquals(Collections.singletonList("5"), tapped);
        // The icon flips in the clicked cell. A freshly built cell for position 0 shows it too, so
        // the choice is kept in the adapter's data and not only in the view.
        assertEquals(R.drawable.app_hasadd, drawable(cell, R.id.added_or_not));
        assertEquals(R.drawable.app_hasadd, drawable(grid.getAdapter().getView(0, null, grid), R.id.added_or_not));
    }

    @Test
    public void popupsHandOnTheirButtons() {
        List<Integer> clicks = new ArrayList<>();
        PhotoPopupWindow photo = new PhotoPopupWindow(host, v -> clicks.add(v.getId()));
        // The popup is shown first so that the isShowing check below proves the cancel button
        // dismissed it.
        photo.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        photo.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        photo.getContentView().findViewById(R.id.but_cancel).performClick();
        assertFalse(photo.isShowing());
        // The sex passed to the constructor preselects the matching radio button.
        SexPickPopupWindow sex = new SexPickPopupWindow(host, v -> clicks.add(v.getId()), "女");
        assertTrue(((CompoundButton) sex.getContentView().findViewById(R.id.rbut_woman)).isChecked());
        sex.getContentView().findViewById(R.id.but_ok).performClick();
        // The cancel click is absent: only the pick-photo and OK clicks reach the listener.
        assertEquals(Arrays.asList(R.id.btn_pick_photo, R.id.but_ok), clicks);
    }

    @Test
    public void feedbackAndBusinessRows() {
        FeedbackAdapter feedback = new FeedbackAdapter(host);
        feedback.setData(new ArrayList<>(Arrays.asList(JsonUtil.getObject("[{\"isManager\":true,\"imgUrl\":\"\",\"nickName\":\"客服\",\"msg\":\"您好\"},"
                + "{\"isManager\":false,\"nickName\":\"王小明\",\"msg\":\"请问\"}]", FeedbackBean.ItemsEntity[].class))));
        // The manager's message has an empty imgUrl and gets the manager header drawable.
        assertEquals(R.drawable.feedback_manager_header, drawable(feedback.getView(0, null, null), R.id.iv_feedback_userimage));
        assertEquals("请问", text(feedback.getView(1, null, null), R.id.tv_feedback_msg));

        MyBusinessAdapter business = new MyBusinessAdapter(host);
        business.setData(JsonUtil.getObject("{\"data\":[{\"SBLSH\":\"B1\",\"CXMM\":\"123456\",\"STATE\":\"12\"}]}",
                MyBusiness.class).getData());
        List<String> opened = new ArrayList<>();
        // The listener receives the row's SBLSH and CXMM, which the test joins as id/password.
        business.setListener((position, id, password) -> opened.add(id + "/" + password));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(business);
        // Position 0 is bound directly; the layout manager is set, but no layout pass runs.
        View row = row(list, 0);
        // STATE "12" is shown as the text asserted here, not as the raw code.
        assertEquals("已受理", text(row, R.id.business_state));
        row.performClick();
        assertEquals(Collections.singletonList("B1/123456"), opened);
    }
}
