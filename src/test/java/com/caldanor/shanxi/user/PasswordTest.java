/*
 * Robolectric tests of the password screens: changing the password by giving the old one, getting
 * a new one by SMS code, the checks that refuse a change, and logging out from the settings. Each
 * test first adds the user to the portal through user(). When it asks for a logged-in user, user()
 * also fills MyApplication the way a login would. Portal replies arrive asynchronously, so the
 * tests wait with TestSupport.idleUntil before reading results. Results are checked three ways:
 * the latest toast, the plain password MyApplication holds, and the MD5 hash in the portal's user
 * record.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.user.SettingActivity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;
import com.caldanor.shanxi.main.user.login.ModifyPwdActivity;
import com.caldanor.shanxi.main.user.login.MsgChangePwdActivity;
import com.caldanor.shanxi.portal.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends UserTestBase {

    /** The screen a row of the settings opens. */
    static Intent fromSettings(int row) {
        // A fresh settings screen is built and its row clicked. getNextStartedActivity takes the
        // intent that click started off the shadow's queue, and callers open it, so the test
        // reaches the screen by the same route a user does.
        SettingActivity setting = open(SettingActivity.class, new Intent());
        setting.findViewById(row).performClick();
        return shadowOf(setting).getNextStartedActivity();
    }

    @Test
    public void changedPasswordLogsInAfterwards() {
        // The record is kept so the hash the portal stores can be checked after the change.
        Map<String, Object> user = user("abc123", true);
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, fromSettings(R.id.rl_modify_pwd));
        View commit = modify.findViewById(R.id.bt_commit);
        type(modify, R.id.et_oldpwd, "abc123");
        type(modify, R.id.et_newpwd, "abc456");
        // type appends, so the confirmation is only "abc" while the new password is "abc456". The
        // button is still clickable here, so clickability does not wait for the two to match.
        type(modify, R.id.et_newpwd_two, "abc");
        assertTrue(commit.isClickable());
        // Appending "456" makes the confirmation "abc456", equal to the new password.
        type(modify, R.id.et_newpwd_two, "456");
        commit.performClick();
        TestSupport.idleUntil(modify::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The app keeps the plain new password, while the portal record keeps only its MD5 hash.
        assertEquals("abc456", MyApplication.get().getUserPass());
        assertEquals(Portal.md5("abc456"), user.get("LOGIN_PWD"));

        // Cleared so that the login below starts logged out, and the flag checked at the end can
        // only have been set again by that login.
        MyApplication.get().setIsLogin(false);
        LoginPwdActivity login = open(LoginPwdActivity.class, new Intent());
        LoginTest.login(login, PHONE, "abc456");
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());
    }

    @Test
    public void eachCheckStopsTheChangeWithItsToast() {
        user("abc123", true);
        // Opened once with an empty intent and reused for every row below.
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, new Intent());
        // stored password, old, new, confirm, toast
        Object[][] cases = {
                {"abc123", "", "abc456", "abc456", R.string.modify_error1},
                {"abc123", "abc124", "abc456", "abc456", R.string.modify_error10},
                {"ab1", "ab1", "abc456", "abc456", R.string.modify_error2},
                {"密码abcd", "密码abcd", "abc456", "abc456", R.string.modify_error3},
                {"abc123", "abc123", "", "", R.string.modify_error4},
                {"abc123", "abc123", "abc", "abc", R.string.modify_error5},
                {"abc123", "abc123", "新密码abcd", "新密码abcd", R.string.modify_error6},
                {"abc123", "abc123", "abc123", "abc123", R.string.modify_error8},
                {"abc123", "abc123", "abc456", "abc457", R.string.modify_error9},
        };
        // Each row sets the stored password the screen compares against, then fills all three
        // fields with setText, which replaces their text rather than appending. The toast after
        // the click must be the row's string. The rows vary the inputs one case at a time: an
        // empty old password, an old one unlike the stored one, a short stored one ("ab1") or one
        // with Chinese characters, an empty, short or Chinese new one, a new one equal to the old,
        // and a confirmation that differs.
        for (Object[] c : cases) {
            MyApplication.get().setUserPass((String) c[0]);
            ((EditText) modify.findViewById(R.id.et_oldpwd)).setText((String) c[1]);
            ((EditText) modify.findViewById(R.id.et_newpwd)).setText((String) c[2]);
            ((EditText) modify.findViewById(R.id.et_newpwd_two)).setText((String) c[3]);
            modify.findViewById(R.id.bt_commit).performClick();
            assertEquals(modify.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
        }
        // the checks pass but the portal refuses the change (an access token it no longer knows)
        MyApplication.get().setAccessToken("stale-token");
        ((EditText) modify.findViewById(R.id.et_newpwd_two)).setText("abc456");
        // The fields still hold the last row's values (stored and old "abc123", new "abc456").
        // Setting only the confirmation to "abc456" therefore lets every local check pass, and the
        // request goes to the portal.
        modify.findViewById(R.id.bt_commit).performClick();
        // The refusal comes back asynchronously, so the test waits for the server-error toast
        // instead of reading the latest toast at once.
        TestSupport.idleUntil(() -> modify.getString(R.string.common_error_server).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        // Neither side changed: the app still holds "abc123", set by the last row, and the portal
        // record still holds that password's hash.
        assertEquals("abc123", MyApplication.get().getUserPass());
        assertEquals(Portal.md5("abc123"), portal.findUser(PHONE).get("LOGIN_PWD"));
    }

    @Test
    public void smsCodeFetchesThePasswordAfterItsCountdown() {
        user("abc123", true);
        MsgChangePwdActivity sms = open(MsgChangePwdActivity.class, fromSettings(R.id.rl_msg_pwd));
        // The screen shows the logged-in phone without anything being typed.
        assertEquals(PHONE, ((TextView) sms.findViewById(R.id.tv_phone_msg)).getText().toString());
        Button obtain = (Button) sms.findViewById(R.id.but_obtaincode);
        obtain.performClick();
        // Waits for the countdown text (digits followed by 秒) before reading the code the portal
        // stored for PHONE. The substring calls below need that code to be non-null.
        TestSupport.idleUntil(() -> obtain.getText().toString().matches("\\d+秒"));
        String code = portal.verifyCodes.get(PHONE);

        View commit = sms.findViewById(R.id.bt_commit);
        commit.performClick();
        assertEquals(sms.getString(R.string.login_error4), ShadowToast.getTextOfLatestToast());
        // The code is typed in two parts. After its first three characters the button is not
        // clickable, yet performClick still runs the click listener, and it gives a different
        // toast than the empty field did.
        type(sms, R.id.et_verifycode, code.substring(0, 3));
        assertFalse(commit.isClickable());
        commit.performClick();
        assertEquals(sms.getString(R.string.login_error5), ShadowToast.getTextOfLatestToast());
        // The rest of the code completes it, and the button becomes clickable.
        type(sms, R.id.et_verifycode, code.substring(3));
        assertTrue(commit.isClickable());
        commit.performClick();
        TestSupport.idleUntil(sms::isFinishing);
        assertEquals(sms.getString(R.string.msg_pwd_success), ShadowToast.getTextOfLatestToast());
        // Once the code is used, the portal no longer holds a code for PHONE.
        assertFalse(portal.verifyCodes.containsKey(PHONE));
        MyApplication.get().setIsLogin(false);
        LoginPwdActivity login = open(LoginPwdActivity.class, new Intent());
        LoginTest.login(login, PHONE, "abc123");
        // The old password is now refused, and the test waits for that refusal's toast.
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login screen is opened for the second attempt.
        login = open(LoginPwdActivity.class, new Intent());
        // Logs in with the new password, the one the portal sent by SMS for PHONE.
        LoginTest.login(login, PHONE, portal.passwordSms.get(PHONE));
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(MyApplication.get().getIsLogin());

        // The countdown runs on the main looper. Idling it 61 seconds of simulated time lets the
        // countdown end, which restores the button's text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", obtain.getText().toString());
    }

    @Test
    public void smsNeedsAValidPhone() {
        // This test adds no user through user(), and committing is refused with login_error3.
        MsgChangePwdActivity sms = open(MsgChangePwdActivity.class, new Intent());
        sms.findViewById(R.id.bt_commit).performClick();
        assertEquals(sms.getString(R.string.login_error3), ShadowToast.getTextOfLatestToast());
        // A seven-digit phone is set, then a new screen is opened, so the screen must pick up the
        // phone when it is created. The code request is refused before any code is issued, which
        // the empty verifyCodes shows.
        MyApplication.get().setLoginPhone("1380000");
        sms = open(MsgChangePwdActivity.class, new Intent());
        sms.findViewById(R.id.but_obtaincode).performClick();
        assertEquals(sms.getString(R.string.login_error1), ShadowToast.getTextOfLatestToast());
        assertTrue(portal.verifyCodes.isEmpty());
    }

    @Test
    public void settingsLogOut() {
        user("abc123", true);
        SettingActivity setting = open(SettingActivity.class, new Intent());
        // Both results are checked right after the click with no idling, so logging out takes
        // effect synchronously.
        setting.findViewById(R.id.bt_logout).performClick();
        assertFalse(MyApplication.get().getIsLogin());
        assertTrue(setting.isFinishing());
    }
}
