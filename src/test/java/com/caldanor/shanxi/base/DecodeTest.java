/*
 * Drives the QR scanning path under Robolectric. The test starts CaptureActivity and creates its
 * preview surface so that CameraManager holds a shadow camera, then feeds frames through that
 * camera's preview callback. A blank frame must decode to nothing and lead to a new preview
 * request, read from CameraManager's private previewHandler. A frame with a drawn code must start
 * CaptureResultActivity with the decoded text.
 */
package com.caldanor.shanxi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.view.zxing.camera.CameraManager;
import com.caldanor.shanxi.main.common.CaptureActivity;
import com.caldanor.shanxi.main.common.CaptureResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

/** A preview frame holding a QR code goes through the decode thread to CaptureActivity.handleDecode. */
@RunWith(RobolectricTestRunner.class)
public class DecodeTest {

    /** An NV21 frame: the code drawn black on white in the middle of the luminance plane. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is a square half the shorter side; for example a 640x480 preview gives a
        // 240-pixel code.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes, hence the
        // 3/2 size. Chroma is set to the neutral 128 and luminance to white 255.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, width * height, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules become 0 in the luminance plane, shifted by half the spare rows
                    // and columns so the code is centred.
                    data[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
                }
            }
        }
        return data;
    }

    private static Field field(String name) throws Exception {
        // CameraManager's fields are private, so the test reads them by reflection.
        Field field = CameraManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static boolean previewRequested() {
        try {
            // A non-null previewHandler means a new frame was asked for; wrapping the check lets
            // idleUntil poll it.
            return field("previewHandler").get(CameraManager.get()) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void previewFrameIsDecodedAndShown() throws Exception {
        // Gives every media source some info, so a MediaPlayer source set while the activity
        // starts does not fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity capture = controller.get();
        // Robolectric creates no real surface, so the callback is called by hand before the camera
        // field is read.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Camera camera = (Camera) field("camera").get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame without a code decodes to nothing, and the next frame is asked for
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Right after a frame is delivered the handler is empty, so the request seen next must
        // come from handling the decode result.
        assertNull(field("previewHandler").get(CameraManager.get()));
        TestSupport.idleUntil(() -> previewRequested());
        // The blank frame must not have opened any result screen.
        assertNull(shadowOf(capture).peekNextStartedActivity());
        shadowOf(camera).invokePreviewCallback(frame("SX-2026-0001", size.width, size.height));
        // Decoding runs on its own thread, so the test polls rather than idling once.
        TestSupport.idleUntil(() -> shadowOf(capture).peekNextStartedActivity() != null);

        Intent shown = shadowOf(capture).getNextStartedActivity();
        assertEquals(CaptureResultActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("SX-2026-0001", shown.getStringExtra("result"));
        controller.pause();
    }
}
