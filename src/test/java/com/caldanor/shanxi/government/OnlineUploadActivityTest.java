package com.caldanor.shanxi.government;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The older material upload, with a picture per material and the window-submit box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineUploadActivityTest extends GovTestBase {
    private OnlineUploadActivity activity;

    /** The phone's gallery: one picked image with its path and display name. */
    public static class Gallery extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getPath(), file.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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

    private void open() {
        login();
        Intent intent = new Intent(MyApplication.get(), OnlineUploadActivity.class).putExtra("item_id", "1001")
                .putExtra("item_code", "14000000PA0002").putExtra("item_name", "户口迁移登记").putExtra("card_id", CARD)
                .putExtra("name", "张三").putExtra("phone", "13800000001").putExtra("bottom_card", CARD)
                .putExtra("bottom_name", "张三");
        activity = Robolectric.buildActivity(OnlineUploadActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_accessory);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        layout(activity);
    }

    private ShadowActivity.IntentForResult choose(int row, int button) {
        ListView list = activity.findViewById(R.id.lv_accessory);
        list.getChildAt(row).findViewById(R.id.up_show_item_this).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPhotoAndAPickedFileAreUploadedWithTheApplication() throws Exception {
        open();
        ShadowActivity.IntentForResult camera = choose(0, R.id.btn_take_photo);
        image(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult pick = choose(1, R.id.btn_pick_photo);
        Gallery.file = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "book.png"));
        ShadowContentResolver.registerProviderInternal("gallery", Robolectric.setupContentProvider(Gallery.class));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        assertEquals(2, activity.pictures.size());

        activity.findViewById(R.id.submit_window).performClick();
        activity.findViewById(R.id.tv_write_evaluate).performClick();
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals(2, portal.uploads.size());
        byte[] picked = (byte[]) portal.uploads.get(1).get("bytes");
        Bitmap sent = BitmapFactory.decodeByteArray(picked, 0, picked.length);
        assertEquals(Color.BLUE, sent.getPixel(0, 0));
        assertEquals("book.png", portal.uploads.get(1).get("name"));
        List<?> metail = (List<?>) ((Map<?, ?>) portal.applications.get(0).get("DATA")).get("metail");
        assertEquals(portal.uploads.get(1).get("path"), ((Map<?, ?>) metail.get(1)).get("FILE_PATH"));
        assertEquals(MainActivity.class.getName(), target(next(activity)));
    }

    @Test
    public void everyMaterialNeedsAFileUnlessSubmittedAtTheWindow() {
        open();
        activity.findViewById(R.id.tv_write_evaluate).performClick();
        assertEquals("请选择完上传资料", toast());
        activity.findViewById(R.id.submit_window).performClick();
        activity.findViewById(R.id.tv_write_evaluate).performClick();
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals(2, ((List<?>) ((Map<?, ?>) portal.applications.get(0).get("DATA")).get("windowsub")).size());
    }
}
