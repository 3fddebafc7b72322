/*
 * Exercises the newer material upload screen, opened logged in with a person's applicant extras.
 * The screen loads the item's material list from the fake portal into a RecyclerView. Each row can
 * take a camera photo, a picked file, a file from the earlier-upload library, or the window
 * option. Uploads and the final application end up in portal.uploads and portal.applications, and
 * a successful submit shows a QrCodeDialog whose text and decoded code are checked. Native
 * graphics mode is needed so bitmaps hold real pixels for the colour checks and the QR decode.
 */
package com.caldanor.shanxi.government;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.government.fragment.HomeDynamicNewPageFragment;
import com.caldanor.shanxi.main.onlineup.NewOnlineUploadActivity;
import com.caldanor.shanxi.main.onlineup.QrCodeDialog;
import com.caldanor.shanxi.main.onlineup.adapter.OnLineUpFileAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The material upload and application, opened by the applicant form for a person. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewOnlineUploadActivityTest extends GovTestBase {
    /**
     * Set by open and read by every helper, so each test must open the screen before touching any
     * row.
     */
    private NewOnlineUploadActivity activity;

    /**
     * login runs first, so the screen starts with the user whose UCID the uploads and the
     * application carry. infosele 1 together with the card and name extras is the person case that
     * the applicant form produces.
     */
    private void open(String itemCode) {
        login();
        phoneWithStorage();
        Intent intent = new Intent(MyApplication.get(), NewOnlineUploadActivity.class).putExtra("is_online_yichuang", "0")
                .putExtra("infosele", 1).putExtra("item_id", "1001").putExtra("item_code", itemCode)
                .putExtra("item_name", "普通护照签发").putExtra("card_id", CARD).putExtra("name", "张三")
                .putExtra("phone", "13800000001").putExtra("bottom_type", "13800000001")
                .putExtra("bottom_card", CARD).putExtra("bottom_name", "张三");
        activity = Robolectric.buildActivity(NewOnlineUploadActivity.class, intent).setup().get();
    }

    /**
     * The default item has two materials. Waiting for both rows keeps later row(1) lookups from
     * finding nothing.
     */
    private void open() {
        open("14000000PA0001");
        RecyclerView list = activity.findViewById(R.id.online_showdate_recyclerview);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that have not been laid out, so layout
     * runs first. A position with no row still throws NullPointerException on itemView.
     */
    private View row(int position) {
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.online_showdate_recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first entry of the row's nested file list, which also exists only after layout.
     */
    private View fileRow(int position) {
        return ((RecyclerView) row(position).findViewById(R.id.up_uploadate_recyclerview)).getChildAt(0);
    }

    /**
     * The QrCodeDialog appears only after the application request succeeds, so this waits for that
     * dialog type rather than for any dialog.
     */
    private QrCodeDialog submit() {
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
        return (QrCodeDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Copies the bitmap's pixels into a ZXing luminance source, binarizes it and decodes it as a
     * QR code. decode throws when no code is found, which fails the test.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void aPhotoIsUploadedAndTheApplicationSubmitted() throws Exception {
        open();
        assertEquals("居民身份证", ((TextView) row(0).findViewById(R.id.up_show_item_title)).getText().toString());
        row(0).findViewById(R.id.up_show_item_this).performClick();
        popupButton(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a red picture where MediaStoreStub.scanned points, so the camera result delivered
        // next has a file to upload.
        image(MediaStoreStub.scanned, Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals(1, portal.uploads.size());
        Map<String, Object> upload = portal.uploads.get(0);
        assertEquals(UCID, upload.get("UCID"));
        // The file row shows the url the portal returned for this upload.
        assertEquals(upload.get("url"), ((TextView) fileRow(0).findViewById(R.id.materials_item_name)).getText().toString());
        // Sends the second material to the window, so every material is covered before submitting.
        row(1).findViewById(R.id.up_show_item_window).performClick();

        QrCodeDialog dialog = submit();
        Map<String, Object> application = portal.applications.get(0);
        assertEquals(UCID, application.get("UCID"));
        // The application's DATA.metail list ties the first material to the path the upload
        // returned.
        List<?> metail = (List<?>) ((Map<?, ?>) application.get("DATA")).get("metail");
        assertEquals(upload.get("path"), ((Map<?, ?>) metail.get(0)).get("FILE_PATH"));
        String receiveNum = (String) application.get("SBLSH");
        // Both the dialog text and the QR code carry the receive number SBLSH and the password
        // CXMM taken from the recorded application; the QR text is the event detail link with both
        // as query parameters.
        assertEquals("流水号：" + receiveNum + "\n密码：" + application.get("CXMM") + "\n请保存二维码或者流水号与密码",
                ((TextView) dialog.findViewById(R.id.qr_message)).getText().toString());
        assertEquals("http://www.gov-portal.example/mobile/eventSchedule/eventDetail?receiveNum=" + receiveNum
                + "&pwd=" + application.get("CXMM"), decode(dialog.findViewById(R.id.qr_image)));

        // Confirming the dialog starts MainActivity, with className naming the home fragment to
        // show.
        dialog.findViewById(R.id.qr_positive).performClick();
        Intent home = next(activity);
        assertEquals(MainActivity.class.getName(), target(home));
        assertEquals(HomeDynamicNewPageFragment.class.getName(), home.getStringExtra("className"));
    }

    @Test
    public void aTimeRequestThatFailsIsShownAtUploadAndSubmit() throws Exception {
        open();
        row(0).findViewById(R.id.up_show_item_this).performClick();
        popupButton(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        image(MediaStoreStub.scanned, Color.RED);
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idleUntilCallsEnd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交失败", toast());

        ShadowToast.reset();
        // online_all_btn marks every material for the window, so submit does send, and that
        // request fails against the same address.
        click(activity, R.id.online_all_btn);
        click(activity, R.id.tv_write_evaluate);
        TestSupport.idleUntilCallsEnd();
        assertEquals("提交失败", toast());
    }

    @Test
    public void aFileListGivenBackKeepsItsNames() {
        // After a second name is added, setfiledata is handed the very list the adapter was built
        // with, and the count must then be 2, so updating with that list must not lose its names.
        List<String> names = new ArrayList<>(Arrays.asList("身份证.png"));
        OnLineUpFileAdapter files = new OnLineUpFileAdapter(RuntimeEnvironment.getApplication(), names, 0, false);
        names.add("照片.png");
        files.setfiledata(names);
        assertEquals(2, files.getItemCount());
    }

    @Test
    public void aPickedFileIsUploadedAsItIs() throws Exception {
        open();
        row(1).findViewById(R.id.up_show_item_this).performClick();
        popupButton(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Picking uses ACTION_GET_CONTENT. The small PDF behind the returned file Uri must reach
        // the portal with its name and exact bytes.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.pdf");
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.idleUntil(() -> "提交成功".equals(toast()));
        assertEquals("scan.pdf", portal.uploads.get(0).get("name"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), (byte[]) portal.uploads.get(0).get("bytes"));
        // The row's choice area hides once a file is attached.
        assertEquals(View.GONE, row(1).findViewById(R.id.up_show_item_linearlayout).getVisibility());
    }

    /** Gives the material at this position the library's file at the same position. */
    private void pickFromLibrary(int position) {
        // The library must list the caller's three seeded uploads before an item click can pick
        // one.
        row(position).findViewById(R.id.up_show_item_history).performClick();
        ListView library = (ListView) popupButton(R.id.history_list);
        TestSupport.idleUntil(() -> library.getAdapter().getCount() == 3);
        library.performItemClick(null, position, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDeletedFileNoLongerCountsItsMaterial() {
        // Adds a third material to the first seeded item before opening, so the screen lists three
        // rows.
        Map<String, Object> item = ((List<Map<String, Object>>) portal.seed.get("items")).get(0);
        Map<String, Object> third = new HashMap<>();
        third.put("MATERIAL_CODE", "M100103");
        third.put("NAME", "居民户口簿");
        ((List<Object>) item.get("materials")).add(third);
        open("14000000PA0001");
        RecyclerView list = activity.findViewById(R.id.online_showdate_recyclerview);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        for (String name : new String[]{"身份证.png", "照片.png", "户口簿.png"}) {
            // These earlier uploads by the same user form the library the screen offers. Their
            // paths only need to differ.
            Map<String, Object> earlier = new HashMap<>();
            earlier.put("path", "upload/" + name.hashCode());
            earlier.put("name", name);
            earlier.put("UCID", UCID);
            portal.uploads.add(earlier);
        }
        // Only two of the three materials get library files, so submit is refused while the third
        // has none.
        pickFromLibrary(0);
        pickFromLibrary(1);
        View file = fileRow(0);
        assertEquals("身份证.png", ((TextView) file.findViewById(R.id.materials_item_name)).getText().toString());
        // Delete buttons stay hidden until top_delete turns on delete mode.
        assertEquals(View.GONE, file.findViewById(R.id.materials_item_delete).getVisibility());
        click(activity, R.id.tv_write_evaluate);
        assertEquals("请选择文件或者选择窗口提交", toast());

        click(activity, R.id.top_delete);
        assertEquals(View.VISIBLE, fileRow(0).findViewById(R.id.materials_item_delete).getVisibility());
        // Deleting row 0's file shows its choice area again, so that material counts as missing
        // once more. Filling the third material afterwards still leaves one missing, and no
        // application is sent.
        fileRow(0).findViewById(R.id.materials_item_delete).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.up_show_item_linearlayout).getVisibility());
        pickFromLibrary(2);
        ShadowToast.reset();
        click(activity, R.id.tv_write_evaluate);
        assertEquals("请选择文件或者选择窗口提交", toast());
        assertEquals(0, portal.applications.size());
    }

    @Test
    public void everyMaterialCanGoToTheWindow() {
        open();
        // With nothing chosen submit is refused. online_all_btn then sends every material to the
        // window, which turns the window icon to 0xFF1A83D4 at its centre, and after that submit
        // goes through.
        click(activity, R.id.tv_write_evaluate);
        assertEquals("请选择文件或者选择窗口提交", toast());
        click(activity, R.id.online_all_btn);
        ImageView window = row(1).findViewById(R.id.up_show_item_window);
        Bitmap on = ((BitmapDrawable) window.getDrawable()).getBitmap();
        assertEquals(0xFF1A83D4, on.getPixel(on.getWidth() / 2, on.getHeight() / 2));
        submit();
        assertEquals(1, portal.applications.size());
    }

    @Test
    public void anUnknownItemHasNoMaterials() {
        // An item code the portal does not know gives the list failure toast instead of rows.
        open("NO-SUCH-ITEM");
        TestSupport.idleUntil(() -> "获取列表失败".equals(toast()));
    }
}
