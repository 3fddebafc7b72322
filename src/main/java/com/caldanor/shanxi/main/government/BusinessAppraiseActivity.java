package com.caldanor.shanxi.main.government;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;

/**
 * 办事评价网页（comefrom 为 Evaluation），标题为 common_h5_title
 */
@SuppressLint("SetJavaScriptEnabled")
public class BusinessAppraiseActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        String url = null;
        if ("Evaluation".equals(getIntent().getStringExtra("comefrom"))) {
            url = "http://www.service-hall.example/mobile/evaluate/evaluateList?userId=" + MyApplication.get().getUserId_2();
        }
        ((TextView) findViewById(R.id.title_new)).setText(getIntent().getStringExtra("common_h5_title"));
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview_shedule);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
