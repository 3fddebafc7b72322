/*
 * Shared fixture for the user-centre tests: it puts one user into the portal that PortalTestBase
 * provides, and can log that user into MyApplication. It also offers short helpers to open
 * activities, type into fields, bind RecyclerView rows and read the activity a click started.
 * Activities are built with Robolectric's setup(), which drives them to the resumed state, so a
 * returned activity is ready for findViewById and clicks. next() and cell() take the started
 * intent off the shadow's queue, so each started activity can be read only once.
 */
package com.caldanor.shanxi.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.common.PortalTestBase;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.portal.Portal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The portal, one user it knows, and the hub on its Me tab. */
public abstract class UserTestBase extends PortalTestBase {
    static final String PHONE = "13800000001";
    static final String CARD = "140105199001011234";

    /** Adds the user to the portal with this password; loggedIn stores it in the app as a login leaves it. */
    Map<String, Object> user(String pwd, boolean loggedIn) {
        Map<String, Object> user = record("USER_ID", "7", "UCID", "UC7", "MOBILE", PHONE, "LOGIN_NAME", PHONE,
                "LOGIN_PWD", Portal.md5(pwd), "USER_NAME", "王小明", "CARD_NO", CARD, "USER_TYPE", "1");
        // Each call adds another record, so two calls in one test give the portal two users with
        // the same phone.
        portal.users.add(user);
        // The app fields mirror the record: the same id, UCID, phone (also used as nickname),
        // name, card and type, plus the plain password.
        if (loggedIn) {
            MyApplication app = MyApplication.get();
            app.setLoginPhone(PHONE);
            app.setUserId("7");
            app.setUcid("UC7");
            app.setNickName(PHONE);
            app.setRealName("王小明");
            app.setUserCard(CARD);
            app.setUserType("1");
            app.setUserPass(pwd);
            app.setIsLogin(true);
        }
        return user;
    }

    static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_user).performClick();
        return main;
    }

    /** The intent the Me tab's grid cell starts. */
    static Intent cell(int position) {
        MainActivity main = meTab().get();
        GridView grid = (GridView) main.findViewById(R.id.user_page_gv);
        // No view is passed and the position doubles as the id; performItemClick hands both to the
        // grid's item click listener.
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new HashMap<>();
        // Keys and values alternate, so record("A", 1, "B", 2) gives {A=1, B=2}. An odd count
        // fails with an index error at i + 1, and a non-String key fails with a
        // ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Appends to whatever the field already holds rather than replacing it: typing "abc" then
     * "456" leaves "abc456". Tests that need to replace the text call setText instead.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).getText().append(text);
    }

    /** Row position of the list as the RecyclerView binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is created and bound directly, so the row exists without the RecyclerView
        // ever being measured or laid out. The view type is asked for first, so adapters with
        // several row kinds inflate the right layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue. If nothing was
        // started it returns null, and this throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
