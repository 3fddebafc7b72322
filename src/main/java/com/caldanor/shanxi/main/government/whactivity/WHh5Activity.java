package com.caldanor.shanxi.main.government.whactivity;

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
 * 公共服务、在线投诉等网页，按 comefrom 选择地址，标题为 common_h5_title
 */
@SuppressLint("SetJavaScriptEnabled")
public class WHh5Activity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whh5_normal);
        String comeFrom = getIntent().getStringExtra("comefrom");
        String url = null;
        if ("QueneActivity".equals(comeFrom)) {
            // 公共服务
            url = "http://www.service-hall.example/mobile/queue/queueList?regionCode=" + MyApplication.get().getCityCode();
        } else if ("AgencyActivity".equals(comeFrom)) {
            url = "http://www.service-hall.example/mobile/agency/agencyList?access_token=" + MyApplication.get().getAccessToken() + "&regionCode=" + MyApplication.get().getCityCode();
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
