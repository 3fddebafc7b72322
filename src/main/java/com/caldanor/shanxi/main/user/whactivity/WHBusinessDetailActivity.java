/*
 * Shows the progress page of one business item in a WebView. The title comes from the title extra,
 * and the id extra is appended as receiveNum to a fixed page address. JavaScript is enabled, and
 * the plain WebViewClient keeps navigation inside this view.
 */
package com.caldanor.shanxi.main.user.whactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;

/**
 * 办件详情（办件进度页面）
 */
public class WHBusinessDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // If the id extra is missing, string concatenation appends the text null.
        webView.loadUrl("http://www.gov-portal.example/mobile/eventSchedule/eventDetail?receiveNum=" + getIntent().getStringExtra("id"));
    }
}
