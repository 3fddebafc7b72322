/*
 * Shows the online item list for a given title in a WebView. onCreate reads the extras. buildUrl
 * composes the request URL from the stored access token and the title. initViews then configures
 * the WebView and loads that URL; buildUrl has to run first because loadUrl reads the url field.
 * While a page loads, the progress bar is shown and the WebView is hidden. The back key steps back
 * through the WebView history before it closes the screen.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;

public class OnLineDealActivity extends BaseActivity{
    private String url = null;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout backLayout;
    private String title;
    private TextView titleView;
    private String pageTitle;
    private String code,id;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        code = intent.getStringExtra("code");
        id = intent.getStringExtra("id");
        flag = intent.getStringExtra("flag");
        buildUrl();
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.iv_common_back);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        // The back layout finishes the activity. NoDoubleClickListener routes taps through
        // onNoDoubleClick rather than onClick.
        backLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        titleView.setText(title);

        progressBar = (ProgressBar) findViewById(R.id.loading);
        webView = (WebView) findViewById(R.id.webview_shedule);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and script-opened windows are enabled for the loaded page. The
        // wide viewport together with overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                OnLineDealActivity.this.webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                OnLineDealActivity.this.webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    private void buildUrl(){
        // Only title_name and online=1 carry values; the other query parameters are sent empty.
        url = "http://www.service-portal.example/mobile/" +"item/itemList"+"?access_token="+ MyApplication.get().getAccessToken()+"&page="+"&limit="+"&SearchName="+
                "&cat="+"&dept_id="+"&title_name="+title+"&pagemodel="+"&online="+"1";

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是[返回]键则操作 webView 返回上一页面
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
