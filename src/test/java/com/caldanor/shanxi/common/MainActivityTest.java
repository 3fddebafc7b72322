/*
 * Drives the main hub under Robolectric and checks three things. Clicking a tab hides one tab
 * fragment and shows the other. The intent that LoginUtil.jumpLoginBack starts leads back to
 * MainActivity and selects the tab named by a fragment class, both for a running hub (through
 * newIntent) and for a freshly built one. The province picker's result ends up in the top bar.
 * Every activity is built after PortalTestBase has started the portal and set the access token.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.main.common.CityListActivity;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.shanxi.main.user.fragment.HomePageUserLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PortalTestBase {

    /**
     * Looks at the first fragment of the given class that the support fragment manager holds and
     * reports whether it is visible. A tab that was never added counts as not shown, so
     * assertFalse passes whether the tab is hidden or was never created.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchAndLoginReturnsToItsTab() {
        // setup() runs create, start and resume, so the default tab is attached before the first
        // asserts. The controller is kept so a later intent can reach this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main, HomeDynamicNewPageFragment.class));
        assertFalse(shown(main, HomePageUserLoginFragment.class));

        // A click on the user tab must swap visibility: Me shown, Home hidden.
        main.findViewById(R.id.main_tab_user).performClick();
        assertTrue(shown(main, HomePageUserLoginFragment.class));
        assertFalse(shown(main, HomeDynamicNewPageFragment.class));

        // A screen deep in the app logs in and goes back to the hub on the Home tab.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is recorded by the plain activity's shadow instead of being launched,
        // so the test can inspect it and hand it on.
        LoginUtil.jumpLoginBack(screen, HomeDynamicNewPageFragment.class.getName());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // newIntent delivers the intent to the existing hub, as when it is already running. The
        // asserts then prove that this same instance switches back to Home.
        controller.newIntent(back);
        assertTrue(shown(main, HomeDynamicNewPageFragment.class));
        assertFalse(shown(main, HomePageUserLoginFragment.class));

        // Login from the Me tab when the hub is gone starts it again on that tab.
        LoginUtil.jumpLoginBack(screen, HomePageUserLoginFragment.class.getName());
        // Building a new MainActivity from the captured intent covers the case where no hub is
        // running. Its first setup must already select the Me tab, not the default Home tab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(shown(again, HomePageUserLoginFragment.class));
        assertFalse(shown(again, HomeDynamicNewPageFragment.class));
    }

    @Test
    public void provincePickerResultReachesTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The left top-bar text acts as the province picker's button, and clicking it must start
        // CityListActivity.
        main.findViewById(R.id.tv_fragment_topbar_left1).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());

        // The result below carries null data, so the name shown afterwards can only come from the
        // value set on MyApplication here.
        MyApplication.get().setChoiceCityName("太原市");
        // receiveResult matches pick to the request the hub recorded and delivers result code 100
        // with null data to the hub's result handling.
        shadowOf(main).receiveResult(pick, 100, null);
        assertEquals("太原市", ((TextView) main.findViewById(R.id.tv_fragment_topbar_left1)).getText().toString());
    }
}
