/*
 * Tests what the QR scanner does with a decoded result and with a camera that fails. openScanner
 * silences the ringer between create and start, then brings CaptureActivity to visible. decode
 * skips the camera and hands a QR_CODE Result straight to handleDecode, then pops whatever intent
 * that started. A link opens HyAppActivity, other text opens CaptureResultActivity, empty text
 * shows a toast and closes, and a camera that fails to open shows a popup that leads to the system
 * settings.
 */
package com.caldanor.shanxi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.common.CaptureActivity;
import com.caldanor.shanxi.main.common.CaptureResultActivity;
import com.caldanor.shanxi.main.life.fragment.HyAppActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /** A camera the user has not allowed: opening it fails as it does on a phone. */
    @Implements(Camera.class)
    public static class DeniedCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * A fresh, resumed and visible scanner for each test.
     */
    private CaptureActivity capture;

    @Before
    public void openScanner() {
        // Only create() runs here, so the ringer mode is changed before start and resume can set
        // up the beep.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).create();
        // In normal ringer mode the scanner beeps, which Robolectric can only open with java.io opened to it.
        ((AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        capture = controller.start().resume().visible().get();
    }

    private Intent decode(String text) {
        // The Result carries no raw bytes and no points. The method returns null when handleDecode
        // starts nothing.
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        return shadowOf(capture).getNextStartedActivity();
    }

    @Test
    public void decodedTextOpensTheLinkOrShowsTheText() {
        Intent link = decode("https://www.sxzwfw.gov.cn/mobile/item/detail?itemCode=14000000PA0001");
        assertEquals(HyAppActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://www.sxzwfw.gov.cn/mobile/item/detail?itemCode=14000000PA0001", link.getStringExtra("url"));
        assertEquals("扫描结果", link.getStringExtra("name"));

        // Only the text differs from the call above, so text without an http(s) link is what
        // routes to the plain result screen.
        Intent text = decode("SX-2026-0001");
        assertEquals(CaptureResultActivity.class.getName(), text.getComponent().getClassName());
        // The scanner's own intent launches the result screen, so it sees exactly the extras the
        // scanner sent.
        CaptureResultActivity shown = Robolectric.buildActivity(CaptureResultActivity.class, text).setup().get();
        assertEquals("扫描结果", ((TextView) shown.findViewById(R.id.tv_common_title)).getText().toString());
        assertEquals("SX-2026-0001", ((TextView) shown.findViewById(R.id.capture_tv)).getText().toString());
        // The back control closes only the result screen; the scanner underneath stays open.
        shown.findViewById(R.id.comment_header_left).performClick();
        assertTrue(shown.isFinishing());
        assertFalse(capture.isFinishing());
    }

    @Test
    public void emptyTextToastsAndCloses() {
        // Empty text starts no screen; it toasts and finishes the scanner instead.
        assertNull(decode(""));
        assertEquals("未识别到二维码内容", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }

    @Test
    @Config(shadows = DeniedCamera.class)
    public void deniedCameraOffersTheSettings() {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Calls the surface callback by hand. Under DeniedCamera, opening the camera throws, and
        // the permission popup appears instead of a preview.
        capture.surfaceCreated(preview.getHolder());
        PopupWindow dialog = shadowOf(capture.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        assertEquals("无法打开相机，请在设置中允许使用相机",
                ((TextView) dialog.getContentView().findViewById(R.id.tv_permission_tips)).getText().toString());

        dialog.getContentView().findViewById(R.id.tv_clear_ok).performClick();
        // "android.settings.SETTINGS" is the platform's Settings.ACTION_SETTINGS action.
        assertEquals("android.settings.SETTINGS", shadowOf(capture).getNextStartedActivity().getAction());
        assertTrue(capture.isFinishing());
    }
}
