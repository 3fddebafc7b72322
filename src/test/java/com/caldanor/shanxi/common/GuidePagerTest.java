/*
 * Builds ViewPagerAdapterNewGuid directly with two pages and flag "1". The last page holds a
 * go-home image and a guide image. Instantiating page 1 must hide go-home, and a tap on the guide
 * image must queue message 0 on the handler.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.common.adapter.ViewPagerAdapterNewGuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GuidePagerTest {

    @Test
    public void lastGuidePageLeavesTheGuideAndHidesGoHomeUnlessFlag0() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout last = new FrameLayout(app);
        ImageView goHome = new ImageView(app);
        goHome.setId(R.id.iv_start_weibo);
        ImageView guide = new ImageView(app);
        guide.setId(R.id.iv);
        last.addView(goHome);
        last.addView(guide);
        Handler handler = new Handler(Looper.getMainLooper());
        // Position 1 is the last page. A bare ViewPager serves only as the container the adapter
        // adds the page to.
        new ViewPagerAdapterNewGuid(handler, Arrays.<View>asList(new FrameLayout(app), last), "1").instantiateItem(new ViewPager(app), 1);

        assertEquals(View.GONE, goHome.getVisibility());
        guide.performClick();
        // The main looper is never idled here, so message 0 is still queued and hasMessages can
        // see it.
        assertTrue(handler.hasMessages(0));
    }
}
