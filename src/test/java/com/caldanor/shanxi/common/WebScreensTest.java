/*
 * Checks screens that wrap a WebView. shows() builds one with intent extras, reads its title view
 * and the URL the shadow WebView last loaded, then checks that back_iv finishes it. Depending on
 * the screen, the URL comes straight from an extra, is built from an item id, or is built from the
 * city code or user id set on MyApplication. The other tests check that news-list and item-search
 * rows start detail screens with the extras those screens read.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.BusinessAppraiseActivity;
import com.caldanor.shanxi.main.government.NewSearchActivity;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.MoreNewsActivity;
import com.caldanor.shanxi.main.government.whactivity.NewsDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.WHh5Activity;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends PortalTestBase {

    /** Opens a web screen with the caller's extras and checks its title and the page it loads. */
    private static void shows(Class<? extends Activity> screen, Intent extras, String title, String url) {
        // setup() runs through resume, so the page load has already been requested when the
        // asserts run.
        Activity page = Robolectric.buildActivity(screen, extras).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.title_new)).getText().toString());
        // getLastLoadedUrl returns the URL last passed to loadUrl; nothing is fetched.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_shedule)).getLastLoadedUrl());
        page.findViewById(R.id.back_iv).performClick();
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void webPagesShowTheirUrlUnderTheirTitle() {
        shows(HyAppActivity.class, new Intent().putExtra("name", "扫描结果").putExtra("url", "http://www.sxzwfw.gov.cn/a"),
                "扫描结果", "http://www.sxzwfw.gov.cn/a");
        // With hasurl true the page is newurl as given. No infor_title extra is passed, so the
        // title is expected to be empty.
        shows(NewsDetailActivity.class, new Intent().putExtra("hasurl", true).putExtra("newurl", "http://www.sxzwfw.gov.cn/b"),
                "", "http://www.sxzwfw.gov.cn/b");
        // With hasurl false the URL is built from item_id, so "202" gives itemCode=202, and the
        // title comes from infor_title.
        shows(NewsDetailActivity.class, new Intent().putExtra("hasurl", false).putExtra("infor_title", "延时服务").putExtra("item_id", "202"),
                "延时服务", "http://www.gov-portal.example/mobile/infoNews/infoDetail?itemCode=202");
        // The city code is set before the screen is built, since its URL is expected to carry it:
        // 140100 becomes regionCode=140100.
        MyApplication.get().setChoiceCityCode("140100");
        shows(WHh5Activity.class, new Intent().putExtra("comefrom", "QueneActivity").putExtra("common_h5_title", "公共服务"),
                "公共服务", "http://www.service-hall.example/mobile/queue/queueList?regionCode=140100");
        // In the same way, user id "7" must appear as userId=7.
        MyApplication.get().setUserId("7");
        shows(BusinessAppraiseActivity.class, new Intent().putExtra("comefrom", "Evaluation").putExtra("common_h5_title", "办事评价"),
                "办事评价", "http://www.service-hall.example/mobile/evaluate/evaluateList?userId=7");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newsListRowsOpenTheirNews() {
        // portal.seed maps "contents" to item lists by category; the cast is unchecked, hence the
        // suppression. Giving the first 政务动态 item a URL makes row 0 a linked news item while row 1
        // stays unlinked.
        Map<String, List<Map<String, Object>>> contents = (Map<String, List<Map<String, Object>>>) portal.seed.get("contents");
        contents.get("政务动态").get(0).put("URL", "http://www.sxzwfw.gov.cn/c");
        MoreNewsActivity screen = Robolectric.buildActivity(MoreNewsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.more_news_lv);
        // Rows load asynchronously; the seed is expected to yield exactly two.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("省政务服务管理局召开年度工作推进会", list.getAdapter().getItem(0));
        // Row 1 has no URL, so it must open NewsDetailActivity with hasurl false plus its id and
        // title.
        list.performItemClick(null, 1, 1);
        Intent news = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The default passed is true, so the assert passes only if false was put explicitly.
        assertFalse(news.getBooleanExtra("hasurl", true));
        assertEquals("302", news.getStringExtra("item_id"));
        assertEquals("企业开办时间压缩至一个工作日", news.getStringExtra("infor_title"));
        // Row 0 now has a URL, so that URL must be passed as newurl together with the title.
        list.performItemClick(null, 0, 0);
        Intent linked = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://www.sxzwfw.gov.cn/c", linked.getStringExtra("newurl"));
        assertEquals("省政务服务管理局召开年度工作推进会", linked.getStringExtra("infor_title"));
    }

    @Test
    public void itemSearchRowsOpenTheItem() {
        NewSearchActivity screen = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        // An empty search must be refused before any request is made.
        screen.findViewById(R.id.new_search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.new_search_edt)).setText("登记");
        screen.findViewById(R.id.new_search_btn).performClick();
        ListView list = (ListView) screen.findViewById(R.id.new_search_lv);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the second seeded match, and its code, id and name become the detail screen's
        // extras.
        assertEquals("企业设立登记", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent item = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvestmentDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("14010000SP0003", item.getStringExtra("code"));
        assertEquals("1003", item.getStringExtra("id"));
        assertEquals("企业设立登记", item.getStringExtra("item_name"));
    }
}
