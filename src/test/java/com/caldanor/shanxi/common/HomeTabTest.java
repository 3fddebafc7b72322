/*
 * Tests the home tab of MainActivity against seeded portal data. openHome launches the activity
 * and waits until the notice marquee holds three rows, which marks the first load as done. The
 * next helper pops the started intent and checks its class. The tests cover the banner's click and
 * autoscroll, refresh throttling and failed-refresh cleanup, the banner handler being cleared when
 * the fragment is removed, the city dropdown, the service strip's login gate, and the other entry
 * points.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.MessageListActivity;
import com.caldanor.shanxi.main.common.SearchHomeActivity;
import com.caldanor.shanxi.main.government.BusinessAppraiseActivity;
import com.caldanor.shanxi.main.government.NewConsultActivity;
import com.caldanor.shanxi.main.government.NewSearchActivity;
import com.caldanor.shanxi.main.government.UPMarqueeView;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.shanxi.main.government.whactivity.MoreNewsActivity;
import com.caldanor.shanxi.main.government.whactivity.NewsDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.WHh5Activity;
import com.caldanor.shanxi.main.government.whactivity.WHhallh5Activity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends PortalTestBase {
    private MainActivity main;
    /**
     * The scrolling notice view; its child count tracks how many notices were loaded.
     */
    private UPMarqueeView marquee;

    @Before
    public void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        marquee = (UPMarqueeView) main.findViewById(R.id.gov_scrolltop);
        // Three children matches the three seeded notices, so the home data has arrived.
        TestSupport.idleUntil(() -> marquee.getChildCount() == 3);
    }

    /**
     * Fails with a NullPointerException if nothing was started. It returns the intent so the
     * caller can check its extras.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesScrollAndBannerOpensItsNews() {
        assertEquals("关于政务服务大厅元旦假期办公时间安排的通知", text(marquee.getChildAt(0), R.id.scrolltop_news_tv));
        ViewPager banner = (ViewPager) main.findViewById(R.id.top_view_pager);
        TestSupport.idleUntil(() -> banner.getAdapter() != null);
        // The current item is read rather than assumed, so the autoscroll check below is relative
        // to where the banner started.
        int first = banner.getCurrentItem();
        ((View) banner.getAdapter().instantiateItem(banner, first)).performClick();
        Intent news = next(NewsDetailActivity.class);
        assertFalse(news.getBooleanExtra("hasurl", true));
        assertEquals("201", news.getStringExtra("item_id"));
        assertEquals("全省一网通办服务能力持续提升", news.getStringExtra("infor_title"));

        // 5 s of looper time moves the banner forward by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, banner.getCurrentItem());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullToRefreshReloadsAtMostOnceInTenSeconds() {
        // The seed map is the live data the portal serves, so adding to this list changes what the
        // next load returns.
        List<Map<String, Object>> notices = (List<Map<String, Object>>) ((Map<String, Object>) portal.seed.get("contents")).get("通知公告");
        Map<String, Object> notice = new HashMap<>();
        notice.put("NAME", "新公告");
        notices.add(notice);
        HomeDynamicNewPageFragment home = (HomeDynamicNewPageFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.onRefresh();
        // The first refresh reloads and shows four notices, and it records a refresh time.
        TestSupport.idleUntil(() -> marquee.getChildCount() == 4);
        assertFalse(MyApplication.get().getRefreshTime().isEmpty());

        // The same map is added again, so a second reload would show five rows.
        notices.add(notice);
        home.onRefresh();
        // This waits one second of real clock time, not looper time. Four rows afterwards shows
        // that the refresh made within ten seconds did not reload.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(4, marquee.getChildCount());
    }

    @Test
    public void aRefreshWhoseTimeRequestsFailCloseItsDialog() {
        ViewPager banner = (ViewPager) main.findViewById(R.id.top_view_pager);
        TestSupport.idleUntil(() -> banner.getAdapter() != null);
        // Pointed at port 1 on the local host before the refresh, so the refresh's requests fail.
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        ((HomeDynamicNewPageFragment) main.getSupportFragmentManager().findFragmentByTag("home")).onRefresh();
        // The dialog is checked only after every call has ended, so the failure paths have had
        // their chance to close it.
        TestSupport.idleUntilCallsEnd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBannerStopsScrollingOnceTheHomeTabIsDestroyed() {
        ViewPager banner = (ViewPager) main.findViewById(R.id.top_view_pager);
        TestSupport.idleUntil(() -> banner.getAdapter() != null);
        HomeDynamicNewPageFragment home = (HomeDynamicNewPageFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // Message 0 on bannerHandler is the pending autoscroll step. commitNow removes the
        // fragment synchronously, so the check right after sees the cleared queue.
        assertTrue(home.bannerHandler.hasMessages(0));
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        assertFalse(home.bannerHandler.hasMessages(0));
    }

    @Test
    public void cityDropdownLoadsTheCitiesAndPicksOne() {
        TextView city = (TextView) main.findViewById(R.id.tv_fragment_topbar_left);
        city.performClick();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.home_page_gov_city_list);
        // The list becomes visible only once the cities have loaded.
        TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Group 0, child 1 is 大同市. A null convertView makes the adapter build a fresh row with its
        // own click listener.
        View datong = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("大同市", text(datong, R.id.city_expand_child_tv));
        // One tap updates the top bar text and the app's chosen city, and hides the list.
        datong.performClick();

        assertEquals("大同市", city.getText().toString());
        assertEquals("大同市", MyApplication.get().getChoiceCityName());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** The strip has one icon per entry, so it holds two entries and binds both. */
    @Test
    public void serviceStripHasItsTwoEntriesAndGatesEvaluationOnLogin() {
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.home_page_new_rcl);
        RecyclerView.Adapter adapter = strip.getAdapter();
        // Two items, one per icon in the strip.
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            rows[i] = adapter.createViewHolder(strip, 0);
            adapter.bindViewHolder(rows[i], i);
        }
        assertEquals("智能机器人", text(rows[0].itemView, R.id.home_recycle_tv_title));
        assertEquals("办事评价", text(rows[1].itemView, R.id.home_recycle_tv_title));

        // Row 0 needs no login. Row 1 sends a logged-out user to LoginPwdActivity and, once logged
        // in, opens BusinessAppraiseActivity.
        rows[0].itemView.performClick();
        assertEquals("IntelligenceActivity", next(WHhallh5Activity.class).getStringExtra("comefrom"));
        rows[1].itemView.performClick();
        next(LoginPwdActivity.class);
        MyApplication.get().setIsLogin(true);
        rows[1].itemView.performClick();
        assertEquals("办事评价", next(BusinessAppraiseActivity.class).getStringExtra("common_h5_title"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        // The title bar must be visible on the home tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.common_title_rl).getVisibility());
        main.findViewById(R.id.main_search_rl).performClick();
        assertEquals("home", next(SearchHomeActivity.class).getStringExtra("type"));
        main.findViewById(R.id.search_news).performClick();
        next(NewSearchActivity.class);
        main.findViewById(R.id.iv_fragment_topbar_msg).performClick();
        next(MessageListActivity.class);
        main.findViewById(R.id.home_page_new_inform_ll).performClick();
        next(MoreNewsActivity.class);
        main.findViewById(R.id.home_page_new_tv3).performClick();
        assertEquals("QueneActivity", next(WHh5Activity.class).getStringExtra("comefrom"));
        // Set before the last tap, so the consult entry is reached while logged in.
        MyApplication.get().setIsLogin(true);
        main.findViewById(R.id.home_page_new_tv2).performClick();
        next(NewConsultActivity.class);
    }
}
