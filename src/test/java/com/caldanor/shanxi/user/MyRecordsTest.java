/*
 * Tests the logged-in user's record screens: business applications, reports, complaints,
 * evaluations and the consultation and complaint detail pages. Each test seeds the portal's lists
 * with record maps, opens the screen through the matching me-tab cell and waits for the adapter to
 * fill. findList unwraps the RecyclerView inside a RefreshLoadMoreLayout, and list finds a
 * business fragment's ListView. Paging is checked by seeding more than one page of ten rows and
 * then calling onLoadMore, which must append the rest.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.view.RefreshLoadMoreLayout;
import com.caldanor.shanxi.main.user.MyBusinessActivity;
import com.caldanor.shanxi.main.user.MyComplainActivity;
import com.caldanor.shanxi.main.user.MyComplaintDetailActivity;
import com.caldanor.shanxi.main.user.MyConsultActivity;
import com.caldanor.shanxi.main.user.MyEvaluateActivity;
import com.caldanor.shanxi.main.user.fragment.WHBusinessAll;
import com.caldanor.shanxi.main.user.fragment.WHBusinessDealing;
import com.caldanor.shanxi.main.user.whactivity.WHBusinessDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MyRecordsTest extends UserTestBase {

    static RecyclerView findList(View rml) {
        // The view with id rml must be a RefreshLoadMoreLayout whose content view is a
        // RecyclerView, or the casts throw.
        return (RecyclerView) ((RefreshLoadMoreLayout) rml).getContentView();
    }

    static ListView list(Fragment page) {
        // getView is null until the fragment has created its view, so this is called only after
        // the pager has attached its pages.
        return (ListView) page.getView().findViewById(R.id.lv_business);
    }

    @Test
    public void businessTabsListAllAndInProgress() {
        user("abc123", true);
        // Three applications with different STATE values are seeded; exactly one is expected in
        // the in-progress tab, and the row at position 1 (state 90) is expected to show the
        // asserted state label.
        String[][] apps = {{"B1", "11"}, {"B2", "90"}, {"B3", "99"}};
        for (String[] application : apps) {
            portal.applications.add(record("SBLSH", application[0], "STATE", application[1], "CXMM", "123456", "UCID", "UC7",
                    "SBXMMC", "营业执照" + application[0], "SJDW", "市场监督管理局", "SBSJCHAR", "2026-12-01 10:00:00"));
        }
        MyBusinessActivity business = open(MyBusinessActivity.class, cell(0));
        ViewPager pager = (ViewPager) business.findViewById(R.id.vp_business);
        assertEquals("办理中", pager.getAdapter().getPageTitle(1));
        Fragment all = null;
        Fragment dealing = null;
        // The pager creates the tab fragments itself, so they are found by type among the fragment
        // manager's fragments.
        for (Fragment f : business.getSupportFragmentManager().getFragments()) {
            all = f instanceof WHBusinessAll ? f : all;
            dealing = f instanceof WHBusinessDealing ? f : dealing;
        }
        ListView allList = list(all);
        ListView dealingList = list(dealing);
        // Both tabs are awaited: the all tab must have rows and the in-progress tab must have an
        // adapter.
        TestSupport.idleUntil(() -> allList.getAdapter().getCount() > 0 && dealingList.getAdapter() != null);
        assertEquals(3, allList.getAdapter().getCount());
        View finished = allList.getAdapter().getView(1, null, allList);
        assertEquals("办结并出证", text(finished, R.id.my_business_item_state));
        assertEquals(1, dealingList.getAdapter().getCount());
        // the pager detaches and attaches the tab again: its list reloads, each entry once
        business.getSupportFragmentManager().beginTransaction().detach(dealing).commitNow();
        business.getSupportFragmentManager().beginTransaction().attach(dealing).commitNow();
        Fragment reloaded = dealing;
        TestSupport.idleUntil(() -> list(reloaded).getAdapter() != null);
        assertEquals(1, list(dealing).getAdapter().getCount());

        // The click is made by position with a null view; the in-progress list's only row is
        // application B1.
        dealingList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(business).getNextStartedActivity();
        assertEquals("营业执照B1", detail.getStringExtra("title"));
        WHBusinessDetailActivity page = open(WHBusinessDetailActivity.class, detail);
        assertEquals("营业执照B1", text(page.getWindow().getDecorView(), R.id.tv_common_title));
        // The detail page loads a URL that carries the application's SBLSH as its receiveNum.
        assertEquals("http://www.gov-portal.example/mobile/eventSchedule/eventDetail?receiveNum=B1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void businessNeedsLogin() {
        open(MyBusinessActivity.class, new Intent());
        // Without a logged-in user the business screen only shows the not-logged-in toast.
        assertEquals("尚未登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsArePagedAndLabelled() {
        user("abc123", true);
        // Twelve type-2 records fill one page of ten and leave two for the next. Row 0 shows the
        // last record added and row 11 the first, so the list is expected to put the most recently
        // added record first.
        for (int i = 0; i < 12; i++) {
            portal.consults.add(record("DataID", "R" + i, "Title", "举报" + i, "Content", "占道经营", "Name", "王小明",
                    "Telephone", PHONE, "AddTime", "2026-12-01 10:00:00", "type", "2"));
        }
        MyConsultActivity reports = open(MyConsultActivity.class, cell(6));
        assertEquals("我的举报", text(reports.getWindow().getDecorView(), R.id.title_new));
        RecyclerView list = findList(reports.findViewById(R.id.rml));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        assertEquals("举报11", text(first, R.id.myconsult_item_title));
        assertEquals("举报内容", text(first, R.id.myconsult_item_ifconsult_tv));
        // With no reply, the bottom reply area of a row stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.myconsult_item_bottom).getVisibility());

        reports.onLoadMore();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("举报0", text(row(list, 11), R.id.myconsult_item_title));
    }

    @Test
    public void complaintsShowEmptyStateThenReplies() {
        user("abc123", true);
        MyComplainActivity complaints = open(MyComplainActivity.class, cell(5));
        View empty = complaints.findViewById(R.id.no_content);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // Only the eleventh complaint (i == 10) carries a reply; it is shown as row 0, and its
        // reply time keeps only the date part of DoTime.
        Map<String, Object> reply = record("DoTime", "2026-12-02 09:00:00", "Content", "已责令整改");
        for (int i = 0; i < 11; i++) {
            portal.consults.add(record("DataID", "C" + i, "Title", "噪音扰民", "Content", "夜间施工", "Name", "王小明",
                    "Telephone", PHONE, "AddTime", "2026-12-01 10:00:00", "type", "1",
                    "dolist", i == 10 ? Collections.singletonList(reply) : null));
        }
        // The first load found nothing, so onRefresh is needed to fetch the complaints seeded
        // afterwards.
        complaints.onRefresh();
        RecyclerView list = findList(complaints.findViewById(R.id.rml));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, empty.getVisibility());
        View row = row(list, 0);
        assertEquals("投诉内容", text(row, R.id.myconsult_item_ifconsult_tv));
        assertEquals("回复内容：已责令整改", text(row, R.id.myconsult_item_replycontent));
        assertEquals("2026-12-02", text(row, R.id.myconsult_item_replytime));
        complaints.onLoadMore();
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        // 11 rows is the first page of ten plus the one complaint left over.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void evaluationRowExpandsToStarsAndText() {
        user("abc123", true);
        // Two evaluations are seeded, and the second one added, with the later CREATOR_DATE, is
        // expected as row 0. The empty star fields are blank strings, not missing keys.
        portal.evaluations.add(record("CREATOR_DATE", record("time", 1764460800000L), "APPLY_NAME", "护照办理",
                "SERVICE_ORG_NAME", "公安局", "SERVICE_ORG_ID", "ORG02", "STAR_LEVEL", "2", "TIME_STAR_LEVEL", "",
                "MAJOR_STAR_LEVEL", "", "QUALITY_STAR_LEVEL", "", "EVALUATE_CONTENT", "排队太久", "UCID", "UC7"));
        portal.evaluations.add(record("CREATOR_DATE", record("time", 1764547200000L), "APPLY_NAME", "营业执照办理",
                "SERVICE_ORG_NAME", "市场监督管理局", "SERVICE_ORG_ID", "ORG01", "STAR_LEVEL", "4",
                "TIME_STAR_LEVEL", "5", "MAJOR_STAR_LEVEL", "", "QUALITY_STAR_LEVEL", "3",
                "EVALUATE_CONTENT", "办事很快", "UCID", "UC7"));
        MyEvaluateActivity evaluations = open(MyEvaluateActivity.class, cell(4));
        RecyclerView list = findList(evaluations.findViewById(R.id.rml));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 0);
        assertEquals("营业执照办理", text(row, R.id.business_tv));
        View details = row.findViewById(R.id.evalute_rl);
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.evaluate_rl1).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // An overall STAR_LEVEL of "4" is expected to show the asserted satisfaction label.
        assertEquals("满意", text(row, R.id.satisfaction_level));
        assertEquals("办事很快", text(row, R.id.evaluate_content));
        row.findViewById(R.id.evaluate_rl1).performClick();
        assertEquals(View.GONE, details.getVisibility());

        // an expanded row's holder, reused for the next row, shows that row collapsed
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created and bound by hand so that the same holder can be expanded at
        // position 0 and then rebound to position 1; the expanded state must not stay with the
        // holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.evaluate_rl1).performClick();
        adapter.bindViewHolder(holder, 1);
        assertEquals("护照办理", text(holder.itemView, R.id.business_tv));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.evalute_rl).getVisibility());
    }

    /** Taps the first row of a consultation or complaint list and opens the detail screen it starts. */
    static MyComplaintDetailActivity detailOf(Activity list) {
        // Waits for at least one row, taps row 0, and builds the detail screen from the intent it
        // started.
        RecyclerView rows = findList(list.findViewById(R.id.rml));
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).performClick();
        return open(MyComplaintDetailActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void consultationAndComplaintRowsOpenTheirDetail() throws Exception {
        user("abc123", true);
        portal.consults.add(record("DataID", "Q1", "Title", "护照办理时限", "Content", "多久能办好", "Name", "王小明",
                "Telephone", PHONE, "AddTime", "2026-12-01 10:00:00", "type", "0"));
        portal.consults.add(record("DataID", "C1", "Title", "噪音扰民", "Content", "夜间施工", "Name", "王小明",
                "Telephone", PHONE, "AddTime", "2026-12-01 10:00:00", "type", "1", "dolist",
                Collections.singletonList(record("DoTime", "2026-12-02 09:00:00", "Content", "已责令整改"))));
        MyComplaintDetailActivity consult = detailOf(open(MyConsultActivity.class, cell(3)));
        MyComplaintDetailActivity complaint = detailOf(open(MyComplainActivity.class, cell(5)));
        // A consultation without a dolist passes an empty reply, and a complaint passes its first
        // reply's Content.
        assertEquals("", consult.getIntent().getStringExtra("reply"));
        assertEquals("已责令整改", complaint.getIntent().getStringExtra("reply"));
        String[][] pages = {{"我的咨询", "consultDetail", "Q1", "护照办理时限"}, {"我的投诉", "complainDetail", "C1", "噪音扰民"}};
        MyComplaintDetailActivity[] details = {consult, complaint};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], text(details[i].getWindow().getDecorView(), R.id.title));
            String url = shadowOf((WebView) details[i].findViewById(R.id.web_view)).getLastLoadedUrl();
            // The URL is built from the screen's detail path, the test access token and the
            // record's DataID.
            assertEquals("http://www.sxzwfw.gov.cn/mobile/complaint/" + pages[i][1] + "?access_token=test-token&id="
                    + pages[i][2], url);
            // The loaded URL is fetched through the app's shared OkHttp client, and the response
            // must contain the record's title, which shows the detail page is served for that id.
            Request page = new Request.Builder().url(url).build();
            assertTrue(OkHttpUtils.getOkHttpClient().newCall(page).execute().body().string().contains(pages[i][3]));
        }
    }
}
