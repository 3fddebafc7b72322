package com.caldanor.shanxi.government;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.common.PortalTestBase;

import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The portal with a user signed in on this device, as the login screen leaves it. */
abstract class GovTestBase extends PortalTestBase {
    static final String UCID = "UC2001";
    static final String CARD = "140105199001011238";

    void login() {
        Map<String, Object> user = new HashMap<>();
        user.put("USER_ID", "2001");
        user.put("UCID", UCID);
        user.put("MOBILE", "13800000001");
        user.put("LOGIN_NAME", "13800000001");
        portal.users.add(user);
        portal.devices.put("test-device", UCID);
        MyApplication app = MyApplication.get();
        app.setIsLogin(true);
        app.setUcid(UCID);
        app.setUserId("2001");
        app.setRealName("张三");
        app.setLoginPhone("13800000001");
        app.setUserCard(CARD);
    }

    /** Lays the screen out, so that list rows exist. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
