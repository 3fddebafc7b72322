/*
 * An edit text that passes every key event it sees before the input method handles it, such as the
 * back key that hides the keyboard, to an optional listener.
 */
package com.caldanor.shanxi.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入法收起前（如按返回键）可得到通知的输入框
 */
public class ImeEditText extends EditText {

    private OnKeyPreImeListener onKeyPreImeListener;

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        this.onKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (onKeyPreImeListener != null) {
            onKeyPreImeListener.onKeyPreIme(keyCode, event);
        }
        // The listener cannot consume the event; the default handling always runs after it.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyPreImeListener {
        void onKeyPreIme(int keyCode, KeyEvent event);
    }
}
