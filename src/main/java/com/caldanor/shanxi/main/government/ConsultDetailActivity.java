/*
 * Shows a complaint or consultation detail page in a WebView, choosing the title and address from
 * the type extra. The access token and consultId are passed in the query string. A progress bar is
 * shown from page start until page finish.
 */
package com.caldanor.shanxi.main.government;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;

/**
 * 咨询、投诉详情
 */
public class ConsultDetailActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        String consultId = getIntent().getStringExtra("consultId");
        String type = getIntent().getStringExtra("type");
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title_new);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are turned on for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The client keeps navigation inside this WebView and drives the progress bar. It is set
        // before loadUrl so the first page start is seen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String url;
        // Only "complain" selects the complaint page; any other type, or none, falls through to
        // the consultation page.
        if ("complain".equals(type)) {
            titleView.setText(R.string.complain_detail_title);
            // The token is read when the page loads, so the page gets whatever token the
            // application holds at that moment.
            url = "http://www.sxzwfw.gov.cn/mobile/complaint/complainDetail?access_token=" + MyApplication.get().getAccessToken() + "&id=" + consultId;
        } else {
            titleView.setText(R.string.consult_detail_title);
            url = "http://www.sxzwfw.gov.cn/mobile/complaint/consultDetail?access_token=" + MyApplication.get().getAccessToken() + "&id=" + consultId;
        }
        webView.loadUrl(url);
    }
}
