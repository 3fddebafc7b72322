/*
 * Drives the item detail screen through Robolectric and checks three things: which portal page its
 * web view loads for each kind of launch, how its booking, favourite, evaluate, ask, share and
 * back buttons react with and without a login, and what the fake portal records as a result. Each
 * test builds the screen with open or fromHall, which pass launch extras as name/value pairs. It
 * then waits with TestSupport.idleUntil for the screen's background requests to finish before
 * asserting. Tests that need a logged-in user call login before the screen is built, because the
 * loggedOut test shows the same buttons going to the login screen instead.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.MyAdvisoryActivity;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.OnLineCheckActivity;
import com.caldanor.shanxi.main.government.whactivity.WriteEvaluateActivity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The item detail, opened as WHhallh5Activity's matters message and My collection open it. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentDetailActivityTest extends GovTestBase {
    /**
     * Item code used on the hall path. An unknown code such as NO-SUCH-ITEM leaves booking off, so
     * the booking and favourite tests depend on the portal knowing this one.
     */
    private static final String CODE = "14000000PA0001";

    /**
     * Reads extras as alternating key and value strings, so open("flag", "1") puts the extra
     * flag=1. An odd count reads past the end of the array and throws
     * ArrayIndexOutOfBoundsException. setup() runs the create, start and resume steps, so the
     * first page load has already been requested when this returns.
     */
    private InvestmentDetailActivity open(String... extras) {
        Intent intent = new Intent(MyApplication.get(), InvestmentDetailActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(InvestmentDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds the launch the hall uses: flag 3 and iscollection 0 with the given code and item
     * 1001. eachFlagLoadsItsPage shows this launch loads item/detail with status=1 and sets the 详情
     * title.
     */
    private InvestmentDetailActivity fromHall(String code) {
        return open("code", code, "id", "1001", "item_name", "普通护照签发", "flag", "3", "iscollection", "0");
    }

    /**
     * Reads, through the web view's Robolectric shadow, the last URL the screen passed to loadUrl.
     */
    private static String url(InvestmentDetailActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview_investment_detail)).getLastLoadedUrl();
    }

    @Test
    public void eachFlagLoadsItsPage() {
        String host = "http://www.gov-portal.example/mobile/";
        // With flag 1, subType 7 picks the law detail page and hides the head bar, while subType 0
        // falls back to item/detail without a status parameter.
        InvestmentDetailActivity law = open("flag", "1", "subType", "7", "code", "L7", "title", "法规", "id", "7");
        assertEquals(host + "infoNews/lawDetail?itemCode=L7", url(law));
        assertEquals(View.GONE, law.findViewById(R.id.head).getVisibility());
        assertEquals(host + "item/detail?itemCode=A1", url(open("flag", "1", "subType", "0", "code", "A1", "id", "1")));
        // Without a flag, the cat extra decides the page: news with subType cj picks proDetail,
        // and dept gives item/detail with status=1.
        assertEquals(host + "infoNews/proDetail?itemCode=A1", url(open("cat", "news", "subType", "cj", "code", "A1", "id", "1")));
        assertEquals(host + "item/detail?itemCode=A1&status=1", url(open("cat", "dept", "code", "A1", "id", "1")));
        InvestmentDetailActivity hall = fromHall(CODE);
        assertEquals(host + "item/detail?itemCode=" + CODE + "&status=1", url(hall));
        assertEquals("详情", text(hall, R.id.infor_title));
    }

    @Test
    public void onlineBookingOpensTheApplicantFormWithTheItem() {
        login();
        InvestmentDetailActivity activity = fromHall(CODE);
        View online = activity.findViewById(R.id.tv_invetmentdetail_online);
        // Booking becomes clickable only after the screen's online query is answered, so the test
        // waits for that instead of clicking at once.
        TestSupport.idleUntil(online::isClickable);
        online.performClick();
        // htype and is_online_yichuang are not among the launch extras, so the screen must take
        // them from its own data for this item. Only id, code and name come from the launch.
        Intent form = next(activity);
        assertEquals(OnLineCheckActivity.class.getName(), target(form));
        assertEquals("1001", form.getStringExtra("item_id"));
        assertEquals(CODE, form.getStringExtra("item_code"));
        assertEquals("普通护照签发", form.getStringExtra("item_name"));
        assertEquals("1", form.getStringExtra("htype"));
        assertEquals("0", form.getStringExtra("is_online_yichuang"));
    }

    @Test
    public void bookingStaysOffWithoutAnOnlineAnswer() {
        login();
        InvestmentDetailActivity activity = fromHall("NO-SUCH-ITEM");
        // Waits for portal.times to record something, so the button check below runs after the
        // screen's request rather than before it.
        TestSupport.idleUntil(() -> !portal.times.isEmpty());
        assertFalse(activity.findViewById(R.id.tv_invetmentdetail_online).isClickable());
    }

    @Test
    public void favouriteIsAddedAndRemoved() {
        login();
        InvestmentDetailActivity activity = fromHall(CODE);
        TextView collect = activity.findViewById(R.id.collect_tv);
        // One tap adds the favourite and a second tap removes it. Each tap waits for its own toast
        // because the request runs in the background, and the text colour moves between 0xfff7ab00
        // when collected and 0xffffffff when not.
        click(activity, R.id.collect_item);
        TestSupport.idleUntil(() -> "收藏成功".equals(toast()));
        assertEquals(0xfff7ab00, collect.getCurrentTextColor());
        assertEquals(1, portal.favourites.size());
        // The saved favourite stores the launch extra's item name under SXMC and the logged-in
        // user's UCID.
        assertEquals("普通护照签发", portal.favourites.get(0).get("SXMC"));
        assertEquals(UCID, portal.favourites.get(0).get("UCID"));
        click(activity, R.id.collect_item);
        TestSupport.idleUntil(() -> "取消收藏成功".equals(toast()));
        assertEquals(0xffffffff, collect.getCurrentTextColor());
        assertTrue(portal.favourites.isEmpty());
    }

    @Test
    public void aFailedFavouriteClosesTheDialogAndSaysSo() {
        login();
        InvestmentDetailActivity activity = fromHall(CODE);
        String server = System.getProperty("shanxi.server");
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        click(activity, R.id.collect_item);
        TestSupport.idleUntil(() -> "服务器异常,收藏失败".equals(toast()));
        // The dialog shown during the request has to close on failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("shanxi.server", server);
        // Clears the earlier toast so the wait below can only pass on a new one.
        ShadowToast.reset();
        // With an expired token the portal refuses the request; the screen shows the same failure
        // message and stores nothing.
        MyApplication.get().setAccessToken("expired");
        InvestmentDetailActivity refused = fromHall(CODE);
        click(refused, R.id.collect_item);
        TestSupport.idleUntil(() -> "服务器异常,收藏失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(portal.favourites.isEmpty());
    }

    /**
     * Seeds one stored favourite for this item and user, using the same keys the screen writes, so
     * the screen finds the item already collected.
     */
    private void favourite() {
        Map<String, Object> favourite = new HashMap<>();
        favourite.put("SXID", "1001");
        favourite.put("SXBM", CODE);
        favourite.put("SXMC", "普通护照签发");
        favourite.put("UCID", UCID);
        portal.favourites.add(favourite);
    }

    @Test
    public void aCollectedItemShowsCollected() {
        login();
        favourite();
        InvestmentDetailActivity activity = fromHall(CODE);
        TextView collect = activity.findViewById(R.id.collect_tv);
        // The collected colour arrives only after the screen's own query, so this polls for it
        // instead of asserting once.
        TestSupport.idleUntil(() -> collect.getCurrentTextColor() == 0xfff7ab00);
    }

    @Test
    public void anItemOpenedFromMyCollectionIsRemovedOnTheFirstTap() {
        login();
        favourite();
        // Opened with flag 2 and iscollection 1, the screen is collected at once, so the first tap
        // removes the favourite instead of adding one.
        InvestmentDetailActivity activity = open("flag", "2", "id", "1001", "title", "普通护照签发",
                "item_name", "普通护照签发", "code", CODE, "iscollection", "1");
        assertEquals(0xfff7ab00, ((TextView) activity.findViewById(R.id.collect_tv)).getCurrentTextColor());
        View collectItem = activity.findViewById(R.id.collect_item);
        TestSupport.idleUntil(collectItem::isClickable);
        collectItem.performClick();
        // Waits for any non-empty toast and then checks that it is the removal message, so a wrong
        // add shows up as a failed assertion rather than a hang.
        TestSupport.idleUntil(() -> toast() != null && !"".equals(toast()));
        assertEquals("取消收藏成功", toast());
        assertTrue(portal.favourites.isEmpty());
    }

    @Test
    public void loggedOutButtonsOpenTheLogin() {
        // Without a login, each of the three buttons opens the password login screen instead of
        // acting, and no favourite is written.
        InvestmentDetailActivity activity = fromHall(CODE);
        for (int id : new int[]{R.id.collect_item, R.id.tv_invetmentdetail_evaluate, R.id.tv_ask}) {
            click(activity, id);
            assertEquals(LoginPwdActivity.class.getName(), target(next(activity)));
        }
        assertTrue(portal.favourites.isEmpty());
    }

    @Test
    public void evaluateAskShareAndBack() {
        login();
        InvestmentDetailActivity activity = fromHall(CODE);
        click(activity, R.id.tv_invetmentdetail_evaluate);
        Intent evaluate = next(activity);
        assertEquals(WriteEvaluateActivity.class.getName(), target(evaluate));
        assertEquals("1001", evaluate.getStringExtra("item_id"));
        assertEquals("普通护照签发", evaluate.getStringExtra("item_name"));
        click(activity, R.id.tv_ask);
        assertEquals(MyAdvisoryActivity.class.getName(), target(next(activity)));
        // Share has no action beyond a toast, and back finishes the screen.
        click(activity, R.id.tv_investment_share);
        assertEquals("暂未实现分享功能，敬请期待！", toast());
        click(activity, R.id.iv_investmentdetail_back);
        assertTrue(activity.isFinishing());
    }
}
