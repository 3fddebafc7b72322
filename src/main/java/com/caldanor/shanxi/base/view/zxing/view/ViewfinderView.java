/*
 * Overlay view for the scan screen that, while no result image is stored, keeps asking for a
 * redraw of the camera framing rectangle every 100 ms. drawResultBitmap stores a decoded image and
 * so ends that loop, and drawViewfinder clears the image and starts the loop again. It reads the
 * rectangle from the CameraManager singleton and does nothing until that rectangle is non-null.
 */
package com.caldanor.shanxi.base.view.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.caldanor.shanxi.base.view.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 预览界面
 */
public final class ViewfinderView extends View {

    private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
            128, 64 };

    private Collection<ResultPoint> possibleResultPoints;
    private Bitmap resultBitmap;

    private int maskColor = 0;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Candidate points go into a set, so a point equal to one already stored is not kept
        // twice; 5 is only the starting capacity.
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }

        // Keep refreshing the scanning area until a result bitmap is set
        if (resultBitmap == null) {
            // Only the frame rectangle is invalidated, 100 ms later; each onDraw this triggers
            // schedules the next, which forms a self-sustaining loop.
            postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
                    frame.bottom);
        }
    }

    public void drawViewfinder() {
        // Clearing the bitmap before invalidate lets the next onDraw resume the redraw loop.
        resultBitmap = null;
        invalidate();
    }

    /**
     * Stores the decoded barcode image, which stops the scanning refresh.
     * 
     * @param barcode
     *            An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
