/*
 * Tests the two city pickers against the portal's city data. The two-pane picker first loads four
 * left rows: 全省 and the cities. Tapping a city fills the right pane with its counties. Tapping a
 * county, or the province row, stores the name, code and banner region in MyApplication and
 * finishes with result code 100. The flat picker lists eleven rows and shows each one's name in
 * the view for its rank. Another test checks that loading the picker never logs the test token.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.CityListActivity;
import com.caldanor.shanxi.main.common.WHCityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CityListTest extends PortalTestBase {

    /** Binds row position of a pane as the list would and returns its text view. */
    private static TextView row(RecyclerView pane, int position) {
        // View type 0 is used for every row. A new holder is made on each call, so the listener
        // bound is the one for that position, and tests click the returned text view directly.
        RecyclerView.ViewHolder holder = pane.getAdapter().createViewHolder(pane, 0);
        pane.getAdapter().bindViewHolder(holder, position);
        return (TextView) holder.itemView.findViewById(R.id.cityleft_tv);
    }

    private CityListActivity openPicker() {
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class).setup().get();
        RecyclerView left = (RecyclerView) picker.findViewById(R.id.city_left_recycler);
        // Four left rows means the city load has finished and the list has been filled.
        TestSupport.idleUntil(() -> left.getAdapter().getItemCount() == 4);
        return picker;
    }

    @Test
    public void cityThenCountyIsChosen() {
        CityListActivity picker = openPicker();
        RecyclerView left = (RecyclerView) picker.findViewById(R.id.city_left_recycler);
        RecyclerView right = (RecyclerView) picker.findViewById(R.id.city_right_recycler);
        assertEquals("全省", row(left, 0).getText().toString());
        // Left row 1 fills the right pane. Its row 2 is 迎泽区, whose code 140106 becomes both the
        // choice code and the banner region.
        row(left, 1).performClick();

        assertEquals(4, right.getAdapter().getItemCount());
        assertEquals("太原市", row(right, 0).getText().toString());
        row(right, 2).performClick();
        assertEquals(100, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals("迎泽区", MyApplication.get().getChoiceCityName());
        assertEquals("140106", MyApplication.get().getChoiceCityCode());
        assertEquals("140106", MyApplication.get().getBannerRegionId());
    }

    @Test
    public void provinceRowChoosesTheDefaultCity() {
        // These preset values differ from the province's, so the checks below prove that row 0
        // overwrote them.
        MyApplication.get().setChoiceCityName("太原市");
        MyApplication.get().setBannerRegionId("140100");
        CityListActivity picker = openPicker();
        row((RecyclerView) picker.findViewById(R.id.city_left_recycler), 0).performClick();
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("山西省", MyApplication.get().getChoiceCityName());
        assertEquals("140000", MyApplication.get().getBannerRegionId());
    }

    @Test
    public void theAccessTokenStaysOutOfTheLog() {
        // Clearing first limits the check to log lines written while this picker loads.
        ShadowLog.clear();
        openPicker();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("test-token"));
        }
    }

    @Test
    public void flatListShowsEachRankAndReturnsTheTappedCity() {
        WHCityListActivity picker = Robolectric.buildActivity(WHCityListActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.city_list_lv);
        // Eleven rows means the flat list has loaded in full.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 11);
        // Rows 0 to 2 are the province, a city and a county, and each shows its name in a
        // different view: one, two and three.
        int[] rankViews = {R.id.city_item_one_city, R.id.city_item_two_city, R.id.city_item_three_city};
        String[] names = {"山西省", "太原市", "小店区"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(rankViews[i])).getText().toString());
        }
        // Position 10 with id 10 is the last of the eleven rows, 平遥县 (140728). A null view is
        // enough for the item-click listener here.
        list.performItemClick(null, 10, 10);
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("平遥县", MyApplication.get().getChoiceCityName());
        assertEquals("140728", MyApplication.get().getChoiceCityCode());
    }
}
