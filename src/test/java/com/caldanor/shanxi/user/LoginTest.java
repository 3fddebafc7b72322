/*
 * Covers the password login and registration screens. login types a phone number and password into
 * LoginPwdActivity and taps the login button; callers then wait for the activity to finish and
 * read the stored user from MyApplication. type appends to a field's existing text, which the
 * tests rely on to grow a phone number or password in steps. Checks on the input run before any
 * request, so each bad form gets its own toast and only a complete phone and password reach the
 * portal.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;
import com.caldanor.shanxi.main.user.login.Register2Activity;
import com.caldanor.shanxi.portal.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserTestBase {

    static void login(LoginPwdActivity login, String phone, String pwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        // Nothing is awaited here; each caller waits for the outcome it expects.
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginStoresTheUserAndReturnsToTheMeTab() {
        user("abc123", false);
        ActivityController<MainActivity> main = meTab();
        main.get().findViewById(R.id.user_login_ll).performClick();
        LoginPwdActivity login = open(LoginPwdActivity.class, shadowOf(main.get()).getNextStartedActivity());

        login(login, PHONE, "abc123");
        // Finishing the login activity is the signal that the request succeeded.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        MyApplication app = MyApplication.get();
        assertTrue(app.getIsLogin());
        assertEquals("UC7", app.getUcid());
        assertEquals("7", app.getUid());
        assertEquals("abc123", app.getUserPass());
        // Pausing and resuming main makes the me tab read the login state again and show the
        // user's name.
        main.pause().resume();
        assertEquals("王小明", ((TextView) main.get().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void badPhoneOrPasswordKeepsTheGuestOut() {
        user("abc123", false);
        LoginPwdActivity login = open(LoginPwdActivity.class, new Intent());
        View button = login.findViewById(R.id.bt_login);
        // With both fields empty the first check fails with login_error3.
        button.performClick();
        assertEquals(login.getString(R.string.login_error3), ShadowToast.getTextOfLatestToast());
        // Because type appends, the phone grows from 1380000 (login_error1) to 13800000001; with
        // that complete number and an empty password, the toast is login_error41.
        type(login, R.id.et_phone, "1380000");
        button.performClick();
        assertEquals(login.getString(R.string.login_error1), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "0001");
        button.performClick();
        assertEquals(login.getString(R.string.login_error41), ShadowToast.getTextOfLatestToast());

        // The password differs from the stored "abc123" by one character, so the portal rejects
        // it, the activity stays open and no login is stored.
        type(login, R.id.et_pwd, "abc124");
        button.performClick();
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.get().getIsLogin());
    }

    @Test
    public void registeredPasswordLogsIn() {
        LoginPwdActivity login = open(LoginPwdActivity.class, new Intent());
        type(login, R.id.et_phone, "13900000002");
        login.findViewById(R.id.tv_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        // The register screen is started with comeflag "register", which gives it the register
        // title.
        assertEquals("register", toRegister.getStringExtra("comeflag"));
        Register2Activity register = open(Register2Activity.class, toRegister);
        assertEquals("注册", ((TextView) register.findViewById(R.id.tv_common_title)).getText().toString());

        View commit = register.findViewById(R.id.bt_commit);
        type(register, R.id.et_newpwd, "12345");
        // At five characters the commit button is not clickable, but performClick still runs its
        // listener, which rejects the password with login_error51.
        assertFalse(commit.isClickable());
        commit.performClick();
        assertEquals(register.getString(R.string.login_error51), ShadowToast.getTextOfLatestToast());
        // Appending "6" makes the password "123456", six characters, and the button becomes
        // clickable.
        type(register, R.id.et_newpwd, "6");
        assertTrue(commit.isClickable());
        commit.performClick();
        TestSupport.idleUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = portal.findUser("13900000002");
        // The portal stores the MD5 of the password rather than the password itself.
        assertEquals(Portal.md5("123456"), user.get("LOGIN_PWD"));

        // The login activity is still open behind the register screen, so the new password is
        // typed there.
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(user.get("UCID"), MyApplication.get().getUcid());
    }

    @Test
    public void settingPasswordAfterLoginShowsItsHint() {
        // comeflag "login" turns the same screen into the set-password form, with its own title
        // and a visible hint.
        Intent intent = new Intent().putExtra("strPhone", PHONE).putExtra("comeflag", "login");
        Register2Activity register = open(Register2Activity.class, intent);
        assertEquals("设置密码", ((TextView) register.findViewById(R.id.tv_common_title)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_setpwd_hint).getVisibility());
    }
}
