/*
 * Tests WHhallh5Activity, whose loaded URL depends on the comefrom extra, an optional position,
 * and the city code and user id in MyApplication. The back button and back key walk the WebView's
 * history before finishing. The JavaScript interface registered as ICYbridge takes JSON messages
 * (login, zhlogin, close, matters) and acts on them natively. A last test covers
 * OnLineDealActivity's title and its item-list URL with the access token.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.government.whactivity.OnLineDealActivity;
import com.caldanor.shanxi.main.government.whactivity.WHhallh5Activity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The service hall pages (WHhallh5Activity, as the Home tab opens them) and OnLineDealActivity. */
@RunWith(RobolectricTestRunner.class)
public class HallPagesTest extends GovTestBase {

    private WHhallh5Activity open(String comefrom, int position) {
        Intent intent = new Intent(MyApplication.get(), WHhallh5Activity.class);
        intent.putExtra("comefrom", comefrom);
        intent.putExtra("common_h5_title", "办事指南");
        // -1 leaves the position extra out entirely, so the screen uses whatever it does without
        // one.
        if (position >= 0) {
            intent.putExtra("position", position);
        }
        return Robolectric.buildActivity(WHhallh5Activity.class, intent).setup().get();
    }

    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview_shedule));
    }

    private static WHhallh5Activity.JsBridge bridge(WHhallh5Activity activity) {
        // getJavascriptInterface returns the object registered under that name. The cast lets the
        // test call bridgeToNative directly, as page script would.
        return (WHhallh5Activity.JsBridge) web(activity).getJavascriptInterface("ICYbridge");
    }

    @Test
    public void eachEntryLoadsItsPage() {
        MyApplication.get().setUserId("2001");
        MyApplication.get().setChoiceCityCode("140100");
        String hall = "http://www.service-hall.example/mobile/";
        // The hall URL must carry the chosen city 140100 as region_id and user id 2001.
        assertEquals(hall + "item/hall?region_id=140100&userId=2001", web(open("HallActivity", -1)).getLastLoadedUrl());
        // The intelligent page is expected to use region 140000, not the chosen city.
        assertEquals(hall + "intelligent/intelligent?regionCode=140000", web(open("IntelligenceActivity", -1)).getLastLoadedUrl());
        assertEquals(hall + "progress/progress", web(open("ProgressAskActivity", -1)).getLastLoadedUrl());
        // GovApp at position 1 loads the item list titled 户籍办理, while position 3 loads the theme
        // service page.
        assertEquals(hall + "place/itemList?page=&limit=&SearchName=&dept_id=&title_name=户籍办理&pagemodel=&online=1"
                + "&regionCode=140100&userId=2001", web(open("GovApp", 1)).getLastLoadedUrl());
        assertEquals(hall + "item/themeService?region_id=140100&userId=2001", web(open("GovApp", 3)).getLastLoadedUrl());
        WHhallh5Activity login = open("login", -1);
        // The login page is loaded with an empty user_token.
        assertEquals("http://www.city-login.example/icity/mobile/login/login?user_token=", web(login).getLastLoadedUrl());
        assertEquals("办事指南", text(login, R.id.title_new));
    }

    @Test
    public void backGoesThroughThePageHistoryThenCloses() {
        WHhallh5Activity activity = open("HallActivity", -1);
        // Two history entries make going back possible, so the first back click calls goBack once
        // and the screen stays open.
        web(activity).pushEntryToHistory("http://www.service-hall.example/mobile/item/hall");
        web(activity).pushEntryToHistory("http://www.service-hall.example/mobile/item/detail");
        click(activity, R.id.back_iv);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With one page left the screen is expected to finish on a full back key press, down then
        // up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginMessageOpensTheLoginOnlyWhenLoggedOut() {
        WHhallh5Activity activity = open("HallActivity", -1);
        bridge(activity).bridgeToNative("{\"type\":\"login\"}");
        // The login message starts LoginPwdActivity only while logged out. After setIsLogin(true)
        // nothing is started and next returns null.
        assertEquals(LoginPwdActivity.class.getName(), target(next(activity)));
        MyApplication.get().setIsLogin(true);
        bridge(activity).bridgeToNative("{\"type\":\"login\"}");
        assertNull(next(activity));
    }

    @Test
    public void cityLoginStoresTheUserAndCloses() {
        WHhallh5Activity activity = open("login", -1);
        // zhlogin's data is a JSON string nested in the message. phone, uid, account, name and
        // cardno become login phone, user id, nick name, real name and card, and then the screen
        // finishes.
        bridge(activity).bridgeToNative("{\"type\":\"zhlogin\",\"data\":\"{\\\"phone\\\":\\\"13800000002\\\",\\\"uid\\\":\\\"3001\\\","
                + "\\\"account\\\":\\\"lisi\\\",\\\"name\\\":\\\"李四\\\",\\\"cardno\\\":\\\"" + CARD + "\\\"}\"}");
        MyApplication app = MyApplication.get();
        assertTrue(app.getIsLogin());
        assertEquals("13800000002", app.getLoginPhone());
        assertEquals("3001", app.getUserIdString());
        assertEquals("lisi", app.getNickName());
        assertEquals("李四", app.getRealName());
        assertEquals(CARD, app.getUserCard());
        assertTrue(activity.isFinishing());

        WHhallh5Activity other = open("HallActivity", -1);
        // close finishes the screen regardless of which entry opened it.
        bridge(other).bridgeToNative("{\"type\":\"close\"}");
        assertTrue(other.isFinishing());
    }

    @Test
    public void mattersOpensTheItemDetail() {
        WHhallh5Activity activity = open("GovApp", 0);
        // Here data is a JSON object, not a nested string.
        bridge(activity).bridgeToNative("{\"type\":\"matters\",\"data\":{\"code\":\"14000000PA0001\",\"id\":\"1001\","
                + "\"name\":\"普通护照签发\",\"collection\":\"1\"}}");
        // The detail is started for a result, so it is read from the for-result queue. The flag is
        // "3" and collection becomes iscollection.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InvestmentDetailActivity.class.getName(), target(detail));
        assertEquals("14000000PA0001", detail.getStringExtra("code"));
        assertEquals("1001", detail.getStringExtra("id"));
        assertEquals("普通护照签发", detail.getStringExtra("item_name"));
        assertEquals("3", detail.getStringExtra("flag"));
        assertEquals("1", detail.getStringExtra("iscollection"));
    }

    @Test
    public void onlineDealShowsItsTitleAndTheItemList() {
        // The expected URL embeds the access token, so it is set to the exact value the assert
        // uses.
        MyApplication.get().setAccessToken("test-token");
        Intent intent = new Intent(MyApplication.get(), OnLineDealActivity.class).putExtra("title", "证件办理");
        OnLineDealActivity activity = Robolectric.buildActivity(OnLineDealActivity.class, intent).setup().get();
        assertEquals("证件办理", text(activity, R.id.tv_common_title));
        // The title extra reappears as title_name in the item-list URL.
        assertEquals("http://www.service-portal.example/mobile/item/itemList?access_token=test-token&page=&limit=&SearchName="
                + "&cat=&dept_id=&title_name=证件办理&pagemodel=&online=1", web(activity).getLastLoadedUrl());
        click(activity, R.id.iv_common_back);
        assertTrue(activity.isFinishing());
    }
}
