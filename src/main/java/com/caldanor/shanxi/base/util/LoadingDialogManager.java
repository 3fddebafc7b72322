/*
 * Keeps at most one progress dialog for the whole app: each show first closes the previous dialog,
 * and close drops the reference so a finished activity's dialog is not held on to.
 */
package com.caldanor.shanxi.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载对话框
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager instance = new LoadingDialogManager();
    /**
     * Refers, through the dialog, to the activity that showed it until closeProgressDialog clears
     * it.
     */
    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    /**
     * 显示加载框；context 须为未关闭的 Activity，否则不显示
     */
    public void showProgressDialog(Context context, String title, String message) {
        // Closing first keeps at most one dialog open, even when the new context is rejected just
        // below.
        closeProgressDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void closeProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException e) {
                    // 所在的窗口已关闭或已不在
                }
            }
            // Cleared even when dismiss failed, so the next show starts with no dialog.
            dialog = null;
        }
    }
}
