/*
 * Tests the splash screen without PortalTestBase, so the screen has to obtain the access token
 * itself. fadeOut builds the splash from a given intent and advances the main looper 1100 ms so
 * its delayed step runs. The tests then read which activities it started in order: a readable deep
 * link opens NewsActivity before MainActivity, and unreadable link data still opens the hub. When
 * the server cannot be reached, the hub still opens, a toast is shown and the token stays empty.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.SplashActivity;
import com.caldanor.shanxi.portal.Portal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Portal portal;

    @After
    public void stop() {
        // portal stays null in the unreachable-server test, which never starts one.
        if (portal != null) {
            portal.stop();
        }
        // Clearing the property keeps the server override from leaking into later tests.
        System.clearProperty("shanxi.server");
    }

    private SplashActivity fadeOut(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // idleFor moves the paused main looper's clock forward, running every task posted with a
        // delay of up to 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return splash;
    }

    @Test
    public void deepLinkFadesThenGetsTheTokenAndOpensTheHub() {
        portal = Portal.start();
        // The data query parameter carries URL-encoded JSON naming the target type and id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("icity://open?data=" + Uri.encode("{\"type\":\"news\",\"id\":\"301\"}")));
        SplashActivity splash = fadeOut(link);

        // The linked news opens above the hub.
        Intent news = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("301", news.getStringExtra("id"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The token arrives after the hub is started, so the test waits for a non-empty token. It
        // then checks the token against the one the portal issued for this device's token.
        TestSupport.idleUntil(() -> !MyApplication.get().getAccessToken().isEmpty());
        assertEquals(portal.tokens.get(MyApplication.get().getDeviceToken()), MyApplication.get().getAccessToken());
    }

    @Test
    public void aDeepLinkWithUnreadableDataStillOpensTheHub() {
        portal = Portal.start();
        SplashActivity splash = fadeOut(new Intent(Intent.ACTION_VIEW, Uri.parse("icity://open?data=" + Uri.encode("not json"))));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachablePortalToastsAndStillOpensTheHub() {
        // Set before the splash is built, so its token request goes to a server the test expects
        // to refuse the connection.
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        SplashActivity splash = fadeOut(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil(() -> "创建token失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the access token is the empty string, not null.
        assertEquals("", MyApplication.get().getAccessToken());
    }
}
