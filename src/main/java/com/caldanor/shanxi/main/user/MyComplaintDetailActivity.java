/*
 * Shows one advice, complaint or consultation record in a WebView. onCreate reads title, id, reply
 * and flag from the launching Intent, then calls initViews. initViews configures the WebView,
 * chooses the page path and heading from flag, and loads the URL with the access token and id as
 * query parameters. The back button's listener is attached after initViews, because initViews is
 * what assigns backButton.
 */
package com.caldanor.shanxi.main.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;

public class MyComplaintDetailActivity extends BaseActivity
{
	private ImageView backButton;
	private TextView titleView;
	private ProgressBar progressBar;
	private WebView webView;

	/**
	 * Only id and flag affect what is shown; title and reply are read from the Intent but not used
	 * afterwards.
	 */
	private String id,title,reply,flag,url;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_complaint_detail);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		reply = getIntent().getStringExtra("reply");
		flag = getIntent().getStringExtra("flag");
		initViews();
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.iv_complaint_back);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		// JavaScript, DOM storage and script-opened windows are enabled for the remote detail
		// page.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		settings.setDisplayZoomControls(false);// 隐藏原生的缩放控件

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int densityDpi = displayMetrics.densityDpi;
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// While a page loads, the progress bar replaces the WebView; onPageFinished swaps
				// them back.
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});
		// flag "1" picks the advice page, "2" the complaint page, and any other value the
		// consultation page. The heading text is set to match.
		if(flag.equals("1")){
			titleView.setText("我的建议");
			url = "http://www.sxzwfw.gov.cn/mobile/complaint/adviseDetail?access_token=" + MyApplication.get().getAccessToken() +"&id=" + id;
		}else if(flag.equals("2")){
			titleView.setText("我的投诉");
			url = "http://www.sxzwfw.gov.cn/mobile/complaint/complainDetail?access_token=" + MyApplication.get().getAccessToken() +"&id=" + id;
		}else{
			url = "http://www.sxzwfw.gov.cn/mobile/complaint/consultDetail?access_token=" + MyApplication.get().getAccessToken() +"&id=" + id;
			titleView.setText("我的咨询");
		}
		// The URL is loaded only after the WebViewClient is set, so the progress handling covers
		// the first page load too.
		webView.loadUrl(url);
	}
}
