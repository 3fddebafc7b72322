/*
 * Base screen class that keeps the activity as a Context and offers helpers to show or close the
 * shared loading dialog and to hide the soft keyboard.
 */
package com.caldanor.shanxi.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldanor.shanxi.base.util.LoadingDialogManager;

/**
 * 页面基类
 */
public class BaseActivity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so context is still null in code that runs before
        // onCreate.
        context = this;
    }

    public void showProgressDialog(int resId) {
        // The title is empty and the message comes from a string resource; any dialog already
        // showing is replaced.
        LoadingDialogManager.getInstance().showProgressDialog(this, "", getString(resId));
    }

    public void closeProgressDialog() {
        LoadingDialogManager.getInstance().closeProgressDialog();
    }

    public void hideInputMethod() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
