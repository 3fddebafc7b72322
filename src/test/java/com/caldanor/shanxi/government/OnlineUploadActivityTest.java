/*
 * Covers the older upload screen. It lists the item's materials in a ListView, attaches one
 * picture per material from the camera or a picked image, and on submit sends the uploads and the
 * application. When materials are missing, the window box has to be ticked to cover them.
 * attachBoth fills both rows of the two-material item. The tests then check the bytes, names and
 * paths that reach portal.uploads and the metail list, the unreachable-server and expired-token
 * paths, and that a list which cannot load closes the screen.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.government.whactivity.OnlineUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The older material upload, with a picture per material and the window-submit box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineUploadActivityTest extends GovTestBase {
    /**
     * Set by open and used by every helper and test body.
     */
    private OnlineUploadActivity activity;

    /**
     * Waits for both material rows and then lays out, because a ListView has no child views for
     * getChildAt until layout.
     */
    private void open() {
        login();
        phoneWithStorage();
        Intent intent = new Intent(MyApplication.get(), OnlineUploadActivity.class).putExtra("item_id", "1001")
                .putExtra("item_code", "14000000PA0002").putExtra("item_name", "户口迁移登记").putExtra("card_id", CARD)
                .putExtra("name", "张三").putExtra("phone", "13800000001").putExtra("bottom_card", CARD)
                .putExtra("bottom_name", "张三");
        activity = Robolectric.buildActivity(OnlineUploadActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_accessory);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        layout(activity);
    }

    /**
     * Taps the row's choose button, then the popup button, and returns the activity-for-result the
     * screen started, whose intent the caller answers later.
     */
    private ShadowActivity.IntentForResult choose(int row, int button) {
        ListView list = activity.findViewById(R.id.lv_accessory);
        list.getChildAt(row).findViewById(R.id.up_show_item_this).performClick();
        popupButton(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void attachBoth() throws Exception {
        // Row 0 gets a red camera picture written to MediaStoreStub.scanned. Row 1 is answered
        // with a content Uri while MediaStoreStub.picked holds the blue book.png.
        ShadowActivity.IntentForResult camera = choose(0, R.id.btn_take_photo);
        image(MediaStoreStub.scanned, Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult pick = choose(1, R.id.btn_pick_photo);
        MediaStoreStub.picked = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "book.png"), Color.BLUE);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
    }

    @Test
    public void aPhotoAndAPickedFileAreUploadedWithTheApplication() throws Exception {
        open();
        attachBoth();
        // pictures is read straight from the screen and holds one entry per attached material.
        assertEquals(2, activity.pictures.size());

        // Uploads follow row order, so the second upload is the picked file, and it must decode to
        // blue at pixel 0,0 with its file name kept.
        click(activity, R.id.submit_window);
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals(2, portal.uploads.size());
        byte[] picked = (byte[]) portal.uploads.get(1).get("bytes");
        Bitmap sent = BitmapFactory.decodeByteArray(picked, 0, picked.length);
        assertEquals(Color.BLUE, sent.getPixel(0, 0));
        assertEquals("book.png", portal.uploads.get(1).get("name"));
        List<?> metail = (List<?>) ((Map<?, ?>) portal.applications.get(0).get("DATA")).get("metail");
        // The second metail entry has to link to the second upload's path.
        assertEquals(portal.uploads.get(1).get("path"), ((Map<?, ?>) metail.get(1)).get("FILE_PATH"));
        assertEquals(MainActivity.class.getName(), target(next(activity)));
    }

    @Test
    public void withEveryMaterialAttachedTheBoxIsNotNeededAndAFailedSendSaysSo() throws Exception {
        open();
        attachBoth();
        // Three submits in a row: an unreachable server, then an expired token, then a working
        // token. The first two close the dialog and toast the failure. The last succeeds without
        // the window box because both materials have files.
        String server = System.getProperty("shanxi.server");
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> "提交失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("shanxi.server", server);
        ShadowToast.reset();
        MyApplication.get().setAccessToken("expired");
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> "提交失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        MyApplication.get().setAccessToken("test-token");
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        List<?> metail = (List<?>) ((Map<?, ?>) portal.applications.get(0).get("DATA")).get("metail");
        // The recorded application's metail holds both materials, and the first links to the first
        // upload's path.
        assertEquals(2, metail.size());
        assertEquals(portal.uploads.get(0).get("path"), ((Map<?, ?>) metail.get(0)).get("FILE_PATH"));
    }

    @Test
    public void aListThatCannotLoadClosesTheScreen() {
        login();
        MyApplication.get().setAccessToken("expired");
        // Only item_code is given. With an expired token the list request is refused, and the
        // screen finishes after the failure toast.
        Intent intent = new Intent(MyApplication.get(), OnlineUploadActivity.class).putExtra("item_code", "14000000PA0002");
        activity = Robolectric.buildActivity(OnlineUploadActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> "获取列表失败".equals(toast()));
        assertTrue(activity.isFinishing());

        // When the server is unreachable the screen shows a separate server-error message and
        // still finishes.
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        activity = Robolectric.buildActivity(OnlineUploadActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> "服务器异常,获取列表失败！".equals(toast()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyMaterialNeedsAFileUnlessSubmittedAtTheWindow() {
        open();
        // Without files or the window box, submit is refused. With the box ticked, the application
        // lists both materials under windowsub.
        click(activity, R.id.tv_write_evaluate);
        assertEquals("请选择完上传资料", toast());
        click(activity, R.id.submit_window);
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals(2, ((List<?>) ((Map<?, ?>) portal.applications.get(0).get("DATA")).get("windowsub")).size());
    }
}
