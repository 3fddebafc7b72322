/*
 * Tests the me tab of MainActivity. meTab builds main on that tab, and cell(i) returns the intent
 * started by the i-th of the seven grid cells. A guest is sent to login from every cell except the
 * messages cell, while a logged-in user reaches each cell's own screen, the user info page,
 * settings, the robot page and the dialler.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.MessageListActivity;
import com.caldanor.shanxi.main.government.whactivity.WHhallh5Activity;
import com.caldanor.shanxi.main.user.MyBusinessActivity;
import com.caldanor.shanxi.main.user.MyCollectionActivity;
import com.caldanor.shanxi.main.user.MyComplainActivity;
import com.caldanor.shanxi.main.user.MyConsultActivity;
import com.caldanor.shanxi.main.user.MyEvaluateActivity;
import com.caldanor.shanxi.main.user.SettingActivity;
import com.caldanor.shanxi.main.user.fragment.HomePageUserLoginFragment;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;
import com.caldanor.shanxi.main.user.whactivity.UserInfoNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends UserTestBase {

    @Test
    public void guestIsSentToLoginExceptForMessages() {
        MainActivity main = meTab().get();
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        main.findViewById(R.id.user_login_ll).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), login.getComponent().getClassName());
        // Cell 2 is the messages cell, the only one a guest may open without logging in.
        for (int i = 0; i < 7; i++) {
            String target = i == 2 ? MessageListActivity.class.getName() : LoginPwdActivity.class.getName();
            assertEquals(target, cell(i).getComponent().getClassName());
        }
    }

    @Test
    public void userSeesNameAndEveryCellOpensItsScreen() {
        MainActivity main = meTab().get();
        user("abc123", true);
        // The user is stored after main was built, so onRefresh is called on the user fragment to
        // redraw the name before it is read.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageUserLoginFragment) {
                ((HomePageUserLoginFragment) f).onRefresh();
            }
        }
        assertEquals("王小明", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        // Cells 3 and 6 both open MyConsultActivity; they differ only in the int extra "type",
        // which is 0 for every cell except 6, where it is 2.
        Class<?>[] screens = {MyBusinessActivity.class, MyCollectionActivity.class, MessageListActivity.class,
                MyConsultActivity.class, MyEvaluateActivity.class, MyComplainActivity.class, MyConsultActivity.class};
        for (int i = 0; i < 7; i++) {
            Intent intent = cell(i);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(i == 6 ? 2 : 0, intent.getIntExtra("type", 0));
        }

        main.findViewById(R.id.user_login_ll).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoNewActivity.class.getName(), info.getComponent().getClassName());
        UserInfoNewActivity screen = open(UserInfoNewActivity.class, info);
        assertEquals("王小明", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.tv_user_phone)).getText().toString());
        assertEquals(CARD, ((TextView) screen.findViewById(R.id.tv_user_card)).getText().toString());

        main.findViewById(R.id.user_setting_rl).performClick();
        // next returns the class name of the activity the click started.
        assertEquals(SettingActivity.class.getName(), next(main));
        main.findViewById(R.id.service_rl).performClick();
        Intent robot = shadowOf(main).getNextStartedActivity();
        assertEquals(WHhallh5Activity.class.getName(), robot.getComponent().getClassName());
        assertEquals("智能机器人", robot.getStringExtra("common_h5_title"));

        main.findViewById(R.id.contact_rl).performClick();
        // The contact row asks for confirmation in an AlertDialog, and only its positive button
        // leads to the dial intent.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("000-00000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the button click runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the tel: scheme with the same number the dialog shows.
        assertEquals("tel:000-00000", dial.getDataString());
    }
}
