/*
 * Builds a gender picker popup from sex_pick_windows with man and woman radio buttons plus ok and
 * cancel. The sex value passed in preselects a button. The radio buttons and ok report to the
 * caller's listener, while cancel and a release above the sex_pop panel dismiss the popup here.
 * Window size, focus, background and outside-touch handling follow the same steps as the photo
 * popup.
 */
package com.caldanor.shanxi.main.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldanor.shanxi.R;

/**
 * 此类描述的是性别选择的弹出框
 * 
 */
public class SexPickPopupWindow extends PopupWindow
{
    
    /**弹出框视图*/
    private View popupView;
    
    /**男*/
    private RadioButton manButton;
    
    /**女*/
    private RadioButton womanButton;
    
    /**确定按钮*/
    private TextView okButton;
    
    /**取消按钮*/
    private TextView cancelButton;
    
    public SexPickPopupWindow(Activity context, View.OnClickListener itemsOnClick, String sex)
    {
        super(context);
        popupView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.sex_pick_windows, null);
        manButton = (RadioButton)popupView.findViewById(R.id.rbut_man);
        womanButton = (RadioButton)popupView.findViewById(R.id.rbut_woman);
        okButton = (TextView)popupView.findViewById(R.id.but_ok);
        cancelButton = (TextView)popupView.findViewById(R.id.but_cancel);
        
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
        manButton.setOnClickListener(itemsOnClick);
        womanButton.setOnClickListener(itemsOnClick);
        
        // Only the exact strings 男 or 女 preselect a button, and null, empty or any other value
        // leaves both unchecked. Because equals is called on the literal, a null sex cannot throw
        // here.
        if ("男".equals(sex))
        {
            manButton.setChecked(true);
        }
        else if ("女".equals(sex))
        {
            womanButton.setChecked(true);
        }
        // Ok shares the caller's listener with the radio buttons, and nothing in this class
        // dismisses the popup on ok. Closing after a confirmed choice is left to that listener.
        okButton.setOnClickListener(itemsOnClick);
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
                
                // Like the photo popup, any release whose y is above the top of sex_pop counts as
                // outside the panel. For example, with a top of 500 a release at y 120 dismisses
                // the popup and one at y 640 does not.
                int height = popupView.findViewById(R.id.sex_pop).getTop();
                int y = (int)event.getY();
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
