/*
 * Shared setup for the government tests. login adds a user to the portal, links the test device to
 * that user's UCID, and copies the same identity into MyApplication for screens to read. Other
 * helpers lay screens out at a fixed size, register MediaStoreStub under the "media" authority for
 * camera and gallery flows, write real image files, and shorten view, toast and started-intent
 * lookups. MediaStoreStub's static fields are shared with tests: call records the scanned file,
 * and query answers from picked, which a test must set first.
 */
package com.caldanor.shanxi.government;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.common.PortalTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** The portal with a user signed in on this device, as the login screen leaves it. */
abstract class GovTestBase extends PortalTestBase {
    /**
     * Subclasses compare the values the portal stores against these constants.
     */
    static final String UCID = "UC2001";
    static final String CARD = "140105199001011238";

    void login() {
        Map<String, Object> user = new HashMap<>();
        user.put("USER_ID", "2001");
        user.put("UCID", UCID);
        user.put("MOBILE", "13800000001");
        user.put("LOGIN_NAME", "13800000001");
        portal.users.add(user);
        // Links "test-device", the key PortalTestBase gives a token, to this user's UCID.
        portal.devices.put("test-device", UCID);
        MyApplication app = MyApplication.get();
        // The identity is mirrored in MyApplication, so screens prefill name, phone and card from
        // it.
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
        // An exact 720 by 1280 frame forces measure and layout, so list rows and spinner
        // selections are created.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The phone's media store: it scans the camera's file and answers the gallery's pick with its path and name. */
    public static class MediaStoreStub extends ContentProvider {
        static File scanned;
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the path passed as arg is recorded in scanned, and the same
            // content Uri is returned under EXTRA_STREAM.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Arguments are ignored, and the query always answers with one row giving picked's
            // path and name. If picked was never set, this throws a NullPointerException.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{picked.getPath(), picked.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by the tests and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void phoneWithStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    /** A real image file of one colour, as the camera or the gallery leaves it. */
    static File image(File file, int color) throws IOException {
        // Parent directories are created first. The 40 by 30 bitmap is filled with one colour and
        // written as PNG.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A button of the popup last shown. */
    static View popupButton(int id) {
        // Reads the content view of the PopupWindow the application showed most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity activity) {
        // Each call removes the next recorded intent from the queue and returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        // A null intent maps to null, so asserts can compare the target directly.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
