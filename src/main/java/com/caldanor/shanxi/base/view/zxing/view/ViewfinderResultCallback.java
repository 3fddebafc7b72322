/*
 * Decoder callback for candidate barcode points. It keeps a ViewfinderView reference, but its
 * callback body is empty, so every reported point is discarded.
 */
package com.caldanor.shanxi.base.view.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 预览界面的结果点回调，找到的点不做处理
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	public ViewfinderResultCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
	}

}
