/*
 * Robolectric tests of the ad splash screen. Each test uses showAd to build an AdBean with a
 * single result and launch AdActivity with it as the "adbean" extra. showAd returns once the skip
 * button is visible, and the test then checks where the screen leads after the countdown runs out,
 * after a skip, after a close, or after a tap on the image. showAd stores the controller in a
 * field, and the close test uses that field to drive the lifecycle, so showAd must run first.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.main.common.AdActivity;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.bean.AdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest extends PortalTestBase {
    /**
     * Set by showAd; JUnit creates a new test instance per test, so each test gets its own
     * controller.
     */
    private ActivityController<AdActivity> controller;

    /**
     * Returns only once the skip button is visible. Any failure to load the image therefore shows
     * up as a wait that never ends rather than as a failed assertion.
     */
    private AdActivity showAd(String type) {
        AdBean.ValueBean value = new AdBean.ValueBean();
        value.setId(301);
        value.setTitle("企业开办时间压缩至一个工作日");
        value.setGotoUrl("http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=302");
        AdBean.AdBeanResult result = new AdBean.AdBeanResult();
        result.setType(type);
        result.setValue(value);
        result.setImgUrl("/bsp/uploadify?action=downloadFileToServer&path=banner&name=banner.png&download=no");
        AdBean bean = new AdBean();
        bean.setResult(Collections.singletonList(result));
        // setup() takes the activity through create, start, resume and visible, so the countdown
        // can begin before this call returns.
        controller = Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("adbean", bean)).setup();
        AdActivity ad = controller.get();
        Button skip = (Button) ad.findViewById(R.id.bt_time);
        // Picasso batches its answers on a delay of its own thread, so the clock moves while waiting.
        TestSupport.idleUntil(() -> {
            // Each pass advances the main looper clock by 50 ms, so posts that are delayed on the
            // main thread also get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return skip.getVisibility() == View.VISIBLE;
        });
        return ad;
    }

    /**
     * Pops the oldest started intent, so successive calls read the starts in order; it throws a
     * NullPointerException if nothing was started.
     */
    private static String next(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void countdownRunsOutIntoTheHub() {
        AdActivity ad = showAd("news");
        Button skip = (Button) ad.findViewById(R.id.bt_time);
        // At 1500 ms the countdown has not ended: the label is "跳过 " plus one digit from 0 to 3,
        // and no screen has opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("跳过 [0-3]"));
        assertNull(shadowOf(ad).getNextStartedActivity());

        // 4.5 s in total is enough for the countdown to end and open MainActivity once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(shadowOf(ad)));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipLeavesAtOnce() {
        AdActivity ad = showAd("news");
        ad.findViewById(R.id.bt_time).performClick();
        assertEquals(MainActivity.class.getName(), next(shadowOf(ad)));
        assertTrue(ad.isFinishing());
        // Idling 5 s after the skip shows that the countdown does not open a second screen on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void closedDuringTheCountdownOpensNothingLater() {
        AdActivity ad = showAd("news");
        // The activity is destroyed mid-countdown; the following 5 s idle proves that no start was
        // still pending.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void tapOnNewsOpensTheHubAndTheNews() {
        AdActivity ad = showAd("news");
        ad.findViewById(R.id.splashImg).performClick();
        ShadowActivity shadow = shadowOf(ad);
        // The news intent comes first and MainActivity second. The int id 301 arrives as the
        // string "301".
        Intent news = shadow.getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("301", news.getStringExtra("id"));
        assertEquals("http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=302", news.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), next(shadow));
        assertTrue(ad.isFinishing());
    }
}
