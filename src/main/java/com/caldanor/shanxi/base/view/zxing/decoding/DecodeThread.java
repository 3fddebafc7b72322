/*
 * Runs barcode decoding on its own looper thread. The constructor collects zxing hints, and run()
 * builds a MultiFormatReader and a Handler on this thread. Each DECODE message carries one preview
 * frame into decode(): the bytes in obj, the width in arg1 and the height in arg2. Results go back
 * to the capture activity's handler as DECODE_SUCCEEDED with a thumbnail, or as DECODE_FAILED.
 * Callers must get the handler through getHandler(), which waits until run() has created it, and
 * must send QUIT to end the thread.
 */
package com.caldanor.shanxi.base.view.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldanor.shanxi.base.view.zxing.camera.CameraManager;
import com.caldanor.shanxi.main.common.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：把预览帧交给 zxing 识别，结果发回 CaptureActivityHandler
 */
final class DecodeThread extends Thread {

    /**
     * Bundle key for the thumbnail bitmap attached to a DECODE_SUCCEEDED message.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    /**
     * Starts at 1 and is released once run() has assigned handler, so getHandler() blocks until
     * that point.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        this.activity = activity;
        // A null or empty list leaves the hint out, so the reader falls back to its default set of
        // formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Blocks the caller until the decode looper and its handler exist. If the wait is interrupted,
     * the interrupt flag is set again and the returned handler may still be null.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The Handler created below binds to this thread's looper, so the looper must be prepared
        // first.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == CaptureActivityHandler.DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == CaptureActivityHandler.QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is assigned, so a caller released from getHandler() sees
        // the new handler.
        handlerInitLatch.countDown();
        // Processes messages here until QUIT stops the looper, which lets run() return and ends
        // the thread.
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result rawResult = null;
        // The camera manager turns the raw frame bytes and the given size into luminance data for
        // the reader.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        try {
            // A ReaderException means this frame held no readable barcode; rawResult stays null
            // and a failure is reported below.
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧没有识别出条码
        } finally {
            // In finally, so the state kept by decodeWithState is cleared whether or not decoding
            // succeeded, and the reused reader starts fresh on the next frame.
            reader.reset();
        }
        Handler resultHandler = activity.getHandler();
        // If the activity has no handler, the result is dropped and nothing is sent.
        if (resultHandler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // Thumbnail pixels rendered from the same source are packed into an ARGB_8888 bitmap
            // and stored under BARCODE_BITMAP.
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
