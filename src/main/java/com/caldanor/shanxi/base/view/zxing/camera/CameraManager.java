/*
 * A process-wide camera holder, created once by init and fetched with get. A scan opens the camera
 * on a surface, starts preview, then asks for one frame at a time and for repeated autofocus. Each
 * request stores a handler that its callback uses once and then clears. The on-screen framing rect
 * and each frame's crop are both a centered square five eighths of the shorter side, computed
 * separately from the screen size and the preview size.
 */
package com.caldanor.shanxi.base.view.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机：打开预览、按需取一帧预览数据、自动对焦，以及扫描框的位置。
 */
public final class CameraManager {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init is called, so get returns null before then.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                // Sends the frame with width and height as arg1 and arg2, then clears the handler
                // so each request produces at most one message.
                previewHandler.obtainMessage(previewMessage, previewSize.width, previewSize.height, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                // Instead of refocusing at once, this posts the message 1.5 s later and leaves the
                // caller to decide whether to focus again.
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Only the application context is kept, so the singleton holds no reference to the
            // caller's activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览显示到 holder 上
     *
     * @throws IOException      无法设置预览
     * @throws RuntimeException 无法打开相机（如没有权限）
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opens only once; a second call before closeDriver keeps the existing camera and surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Read once here and reused for every frame message.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the pending frame callback and both handlers stops any decode or focus
            // message from arriving after preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：handler 收到 message，arg1/arg2 为宽高，obj 为 YUV 数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 自动对焦；完成后隔一段时间向 handler 发 message
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦
                autoFocusHandler = null;
            }
        }
    }

    /**
     * @return 屏幕上的扫描框：居中的正方形，边长为屏幕短边的 5/8
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return centeredSquare(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return 预览帧中与扫描框对应的区域的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = centeredSquare(width, height);
        // The crop is based on the frame's size, not the screen's; the final false means the data
        // is not flipped horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    private static Rect centeredSquare(int width, int height) {
        // Example: 1080x1920 gives size 675, left 202 and top 622.
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }
}
