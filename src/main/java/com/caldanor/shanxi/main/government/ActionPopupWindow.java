/*
 * Reuses the photo popup's layout and click handling for material upload, with the view-photo
 * button hidden so only capture and choose remain.
 */
package com.caldanor.shanxi.main.government;

import android.app.Activity;
import android.view.View;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.main.user.PhotoPopupWindow;

/**
 * 材料上传的弹出框：拍照或选择文件
 */
public class ActionPopupWindow extends PhotoPopupWindow {

    public ActionPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
        // 上传材料时没有查看头像
        getContentView().findViewById(R.id.btn_view_photo).setVisibility(View.GONE);
    }
}
