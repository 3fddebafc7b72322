/*
 * Full-screen popup with a tips text and two buttons, both wired to the caller's single listener,
 * which must tell them apart by view id.
 */
package com.caldanor.shanxi.main.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.shanxi.R;

/**
 * 没有权限时的提示框：提示文字，去设置和取消两个按钮
 */
public class NoPermissionDialog extends PopupWindow {

    /**
     * The set and cancel buttons (tv_clear_ok, tv_clear_cancel) both report to itemsOnClick.
     */
    public NoPermissionDialog(Activity context, View.OnClickListener itemsOnClick, String tips) {
        super(context);
        // Inflated with a null parent, so the root layout parameters in the layout file are not
        // applied; the popup's size is set below instead.
        View popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.no_permission_dialog, null);
        ((TextView) popupView.findViewById(R.id.tv_permission_tips)).setText(tips);
        popupView.findViewById(R.id.tv_clear_ok).setOnClickListener(itemsOnClick);
        popupView.findViewById(R.id.tv_clear_cancel).setOnClickListener(itemsOnClick);
        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key events such as back.
        this.setFocusable(true);
        // ColorDrawable takes an ARGB int, so the leading byte is alpha, and the popup covers the
        // screen with partly transparent black.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
