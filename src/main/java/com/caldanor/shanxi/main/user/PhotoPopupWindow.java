/*
 * Builds a bottom picker popup from the photo_popupwindows layout with take-photo, pick-photo,
 * view-photo and cancel buttons. The three action buttons all report to the one click listener
 * passed in, which has to tell them apart by their view. Cancel and a release above the pop_layout
 * panel are handled here and close the popup. All wiring happens in the constructor.
 */
package com.caldanor.shanxi.main.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldanor.shanxi.R;

/**
  * 此类描述的是头像选择的弹出框
 */
public class PhotoPopupWindow extends PopupWindow
{

    /**弹出框视图*/
    private View popupView;

    /**拍摄照片*/
    private Button takePhotoButton;

    /**选择照片*/
    private Button pickPhotoButton;

    /**取消按钮*/
    private Button cancelButton;

    /**查看头像*/
    private Button viewPhotoButton;

    public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick)
    {
        super(context);
        // With a null root, the layout root's own layout_width and layout_height are not applied,
        // so the width and height set on the window below decide the size.
        popupView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.photo_popupwindows,null);
        takePhotoButton = (Button)popupView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button)popupView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button)popupView.findViewById(R.id.but_cancel);
        viewPhotoButton = (Button)popupView.findViewById(R.id.btn_view_photo);

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 销毁弹出框
                dismiss();
            }
        });

        // 设置按钮监听
        pickPhotoButton.setOnClickListener(itemsOnClick);
        takePhotoButton.setOnClickListener(itemsOnClick);
        viewPhotoButton.setOnClickListener(itemsOnClick);
        // 设置弹出框的View
        this.setContentView(popupView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable background = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(background);
        // popupView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        popupView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // The panel's top is read again on each touch and compared with the touch y. For
                // example, with a top of 600 a release at y 250 dismisses the popup, while a
                // release at y 700 leaves it open.
                int height = popupView.findViewById(R.id.pop_layout).getTop();
                int y = (int)event.getY();
                // Only the release decides, so a drag that starts above the panel but ends on it
                // keeps the popup open. Returning true is what lets this view receive that
                // ACTION_UP, because a view that does not consume ACTION_DOWN gets no later events
                // of the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        dismiss();
                    }
                }
                // 消费触摸事件
                return true;
            }
        });
    }
}
