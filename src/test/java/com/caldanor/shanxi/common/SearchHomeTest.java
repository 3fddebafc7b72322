/*
 * Exercises the home search screen. Text typed into main_search is submitted with the right-hand
 * button, and results arrive asynchronously as an expandable list grouped by category. A child row
 * starts NewsActivity with the item's id, type and detail URL. Blank input and 50-character input
 * are refused with a toast and leave the result list hidden. Submitted searches persist across
 * screen instances as a newest-first history without duplicates, and a history row runs its search
 * again.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.SearchHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest extends PortalTestBase {

    private SearchHomeActivity open() {
        // Each call builds and resumes a fresh activity. The history test relies on searches
        // stored by one instance being read by the next.
        return Robolectric.buildActivity(SearchHomeActivity.class, new Intent().putExtra("type", "home")).setup().get();
    }

    private static void search(SearchHomeActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.main_search)).setText(text);
        screen.findViewById(R.id.comment_search_right).performClick();
    }

    @Test
    public void searchShowsGroupedResultsThatOpenTheNews() {
        SearchHomeActivity screen = open();
        search(screen, "企业");
        ExpandableListView results = (ExpandableListView) screen.findViewById(R.id.home_msg_search_frag_lv);
        // Results are loaded asynchronously, so the test idles until an adapter is attached
        // instead of asserting right after the click.
        TestSupport.idleUntil(() -> results.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = results.getExpandableListAdapter();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, adapter.getGroupCount());
        assertEquals("政务动态", ((TextView) adapter.getGroupView(0, true, null, results)).getText().toString());
        assertEquals("企业开办时间压缩至一个工作日", ((TextView) adapter.getChildView(0, 0, false, null, results)).getText().toString());

        // In an ExpandableListView's flat positions the expanded group header is 0 and its first
        // child is 1. Clicking position 1 therefore opens the first news item, id "302".
        results.performItemClick(null, 1, 0);
        Intent news = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("302", news.getStringExtra("id"));
        assertEquals("news", news.getStringExtra("type"));
        assertEquals("http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=302", news.getStringExtra("url"));
    }

    @Test
    public void emptyAndTooLongInputAreRefused() {
        SearchHomeActivity screen = open();
        // Two spaces must count as empty, so the input is expected to be trimmed before the empty
        // check.
        search(screen, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Yields 50 copies of one character: 50 NUL chars, each replaced. A string of this length
        // is expected to be refused with the length message.
        search(screen, new String(new char[50]).replace('\0', '政'));
        assertEquals("搜索内容不能超过50个字", ShadowToast.getTextOfLatestToast());
        // Neither refused search may show the result list, which stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.home_msg_search_frag_lv).getVisibility());
    }

    /** The stored searches the history list shows, newest first. */
    private static List<String> history(SearchHomeActivity screen) {
        // Rows are made with getView and a null convertView, so each one is inflated fresh and
        // read without the list ever being laid out.
        ListView list = (ListView) screen.findViewById(R.id.home_msg_history_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchesAreKeptNewestFirstAndAHistoryRowSearchesAgain() {
        SearchHomeActivity first = open();
        search(first, "公告");
        search(first, "企业");
        // Repeating "公告" after "企业" must move it back to the front rather than add a second row.
        // The history therefore reads [公告, 企业, ...].
        search(first, "公告");

        SearchHomeActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_msg_history_ll).getVisibility());
        List<String> names = history(screen);
        // Only the first two entries are compared, so anything stored beyond them does not affect
        // the test.
        assertEquals(Arrays.asList("公告", "企业"), names.subList(0, 2));
        // The first and last index are equal only when the term appears exactly once.
        assertEquals(names.indexOf("公告"), names.lastIndexOf("公告"));

        ListView history = (ListView) screen.findViewById(R.id.home_msg_history_lv);
        // Clicking history row 0 must fill the search box with that term and rerun the search, so
        // the grouped results for 公告 appear.
        history.performItemClick(null, 0, 0);
        assertEquals("公告", ((EditText) screen.findViewById(R.id.main_search)).getText().toString());
        ExpandableListView results = (ExpandableListView) screen.findViewById(R.id.home_msg_search_frag_lv);
        TestSupport.idleUntil(() -> results.getExpandableListAdapter() != null);
        assertEquals("通知公告", ((TextView) results.getExpandableListAdapter().getGroupView(0, true, null, results)).getText().toString());
    }
}
