/*
 * Dialog showing a message, a bitmap and one or two buttons. Settings are gathered through
 * chainable setters and read only in onCreate. So setMessage, setImage, setSingle and
 * setOnClickBottomListener must all be called before the dialog is first shown; changes made
 * afterwards do not reach the views. Both button clicks go straight to the one listener.
 */
package com.caldanor.shanxi.main.onlineup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.shanxi.R;

/**
 * 申报成功后显示流水号、密码和二维码
 */
public class QrCodeDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String message;
    private Bitmap image;
    private boolean single;
    private OnClickBottomListener listener;

    public QrCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr_code);
        ((TextView) findViewById(R.id.qr_message)).setText(message);
        ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(image);
        findViewById(R.id.qr_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes setOnClickBottomListener was called before the dialog was shown.
                listener.onPositiveClick();
            }
        });
        View negative = findViewById(R.id.qr_negtive);
        // When single is true the negative button is hidden, but its click handler is still
        // attached.
        negative.setVisibility(single ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegtiveClick();
            }
        });
    }

    /**
     * Returns this so calls can chain, e.g. new
     * QrCodeDialog(ctx).setMessage(m).setImage(b).setSingle(true).
     */
    public QrCodeDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public QrCodeDialog setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public QrCodeDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public QrCodeDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }
}
