/*
 * Shows a web page inside a WebView under a title bar and lets that page's JavaScript call back
 * into the app. onCreate reads the title and "comefrom" extras and looks up a city code for the
 * chosen city name. It then calls buildUrl to pick the page address from comeFrom, logs it with
 * any access_token value masked, and calls initViews to set up the WebView and load that address.
 * The back arrow and the hardware back key both step back through web history before closing the
 * activity. JsBridge takes JSON messages from the page and can start a login, store the user's
 * profile in MyApplication, close the activity or open InvestmentDetailActivity.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint checks are silenced for the two WebView settings initViews applies: JavaScript is enabled
 * and a JavaScript interface is added.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WHhallh5Activity extends BaseActivity{

	private ImageView backIv;
	private TextView titleTv;
	private WebView webView;
	private ProgressBar progressBar;
	private String title;
	// This stays null unless buildUrl matches comeFrom, and initViews passes whatever is here to
	// loadUrl.
	private String url = null;
	private String comeFrom;
	private String cityCode;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whh5_normal);
		activity = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("common_h5_title");
		comeFrom = intent.getStringExtra("comefrom");
		// 获取当前城市code
		String cityname = MyApplication.get().getChoiceCityName();
		
		List<String> codelist = MyApplication.get().getOpenCityListCode();
		List<String> namelist = MyApplication.get().getOpenCityList();
		// The name and code lists are read as parallel, so index i of one pairs with index i of
		// the other. If a name appears twice the last match wins, and if nothing matches cityCode
		// keeps its previous value.
		for (int i = 0; i < namelist.size(); i++) {
			if (cityname.equals(namelist.get(i))) {
				cityCode = codelist.get(i);
			}
		}
		// 拼接
		buildUrl();
		// 日志中隐藏access_token
		MyApplication.get().logger.e(url == null ? null : url.replaceAll("access_token=[^&]*", "access_token=***"));
		// This must come after buildUrl, because initViews ends by loading url.
		initViews();
	}

	private void initViews() {
		backIv = (ImageView) findViewById(R.id.back_iv);
		titleTv = (TextView) findViewById(R.id.title_new);
		backIv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The back arrow first walks back through pages visited inside the WebView and
				// only closes the activity when there is no history left.
				if (webView.canGoBack()) {
					webView.goBack();
				}else {
					WHhallh5Activity.this.finish();
				}
			}
		});
		
		titleTv.setText(title);
		progressBar = (ProgressBar) findViewById(R.id.loading);

		webView = (WebView) findViewById(R.id.webview_shedule);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		/**
		 * 双击放大缩小效果的代码
		 */
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 隐藏缩放控件
		webSettings.setDisplayZoomControls(false);
		// 获取屏幕的像素
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setBuiltInZoomControls(true);
		
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.setWebChromeClient(new WebChromeClient());
		// While a page loads, the WebView is hidden behind the progress bar, and onPageFinished
		// swaps them back. Every navigation, including goBack, repeats this.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
			
		});
		// The bridge is registered before loadUrl so the first page can already call
		// ICYbridge.bridgeToNative.
		webView.addJavascriptInterface(new JsBridge(this), "ICYbridge");
		webView.loadUrl(url);
	}
	
	// Picks the page address from comeFrom. Most branches append values from MyApplication: city
	// code, region id, stored user id or access token. An unmatched or null comeFrom leaves url
	// untouched.
	private void buildUrl() {
		
		/**
		 * 进度问询
		 */
		if ("ProgressAskActivity".equals(comeFrom)) {
			
			url = "http://www.service-hall.example/mobile/progress/progress";
			MyApplication.get().logger.e("进度11查询: "+url);
			
			
			/**
		     *  智能导办
		     */
		}else if ("IntelligenceActivity".equals(comeFrom)) {
			 url = "http://www.service-hall.example/mobile/intelligent/intelligent?regionCode="+MyApplication.get().getBannerRegionId();
			
			
			/**
		     *  办事指南
		     */
		}else if ("HallActivity".equals(comeFrom)) {
			
			url = "http://www.service-hall.example/mobile/item/hall?region_id="+MyApplication.get().getCityCode()+"&userId="+MyApplication.get().getStoredUserId();
			MyApplication.get().logger.e("办事指南: "+url);
			
		}else if ("DealActivity".equals(comeFrom)) {
			 
			url = "http://www.service-hall.example/mobile/item/hallList?access_token="+MyApplication.get().getAccessToken()+"&region_id="+MyApplication.get().getCityCode();
			
			
			/**
		     *  代办指南
		     */
		}else if ("AgencyActivity".equals(comeFrom)) {
			 
			url = "http://www.service-hall.example/mobile/agency/agencyList?access_token="+MyApplication.get().getAccessToken()+"&regionCode="+MyApplication.get().getCityCode();
			
			
		}else if ("login".equals(comeFrom)) {
			 
			url = "http://www.city-login.example/icity/mobile/login/login?user_token=";
			
			
			/**
		     *  政务app
		     */
		}else if ("GovApp".equals(comeFrom)) {
			// A missing "position" extra gives 0. Position 3 opens the theme service page.
			// Positions 0 to 2 index titles to fill title_name, so position 1 sends "户籍办理".
			int type=getIntent().getIntExtra("position", 0);
			String[]titles={"出境入境","户籍办理","证件办理"};
			if(type==3){
				url = "http://www.service-hall.example/mobile/item/themeService?region_id="+MyApplication.get().getCityCode()+"&userId="+MyApplication.get().getStoredUserId();
				MyApplication.get().logger.e("initUrl77: "+url);
			}else{
				url = "http://www.service-hall.example/mobile/place/itemList?page=&limit=&SearchName=&dept_id=&title_name="+titles[type]+"&pagemodel=&online=1&regionCode="+MyApplication.get().getCityCode()+"&userId="+MyApplication.get().getStoredUserId();
				MyApplication.get().logger.e(titles[type]+"::"+url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// This mirrors the back arrow: BACK is used up by web history when possible and only
		// otherwise reaches the default handling that closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {
			if (webView.canGoBack()) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Child views are removed and the WebView destroyed before super.onDestroy.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
	public class JsBridge {

		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void bridgeToNative(String params) {
			MyApplication.get().logger.e("bridgeToNative: "+params);
			try {
				JSONObject message = new JSONObject(params);
				String type = message.getString("type");
				if ("login".equals(type)) {
					// The login screen is opened only when the user is not already logged in, and
					// it receives this activity's class name.
					if (!LoginUtil.isLogin(WHhallh5Activity.this)) {
						LoginUtil.jumptoLoginFromDetail(WHhallh5Activity.this, WHhallh5Activity.class.getName());
					}
				}else if ("zhlogin".equals(type)) {
					// The five profile fields are stored one by one, and isLogin is set only after
					// all of them. If a key is missing partway, the earlier fields stay stored but
					// the login flag is not set.
					String data = message.getString("data");
					JSONObject jsonobj = new JSONObject(data);
					MyApplication.get().setLoginPhone(jsonobj.getString("phone"));
					MyApplication.get().setUserId(jsonobj.getString("uid"));
					MyApplication.get().setNickName(jsonobj.getString("account"));
					MyApplication.get().setRealName(jsonobj.getString("name"));
					MyApplication.get().setUserCard(jsonobj.getString("cardno"));
					MyApplication.get().setIsLogin(true);
					finish();
				}else if ("close".equals(type)) {
					finish();
				}else if ("matters".equals(type)) {
					String data = message.getString("data");
					JSONObject jsonobj = new JSONObject(data);
					// Opens the item detail with flag fixed at "3" and the collection value passed
					// as a string, using request code 0.
					Intent intent=new Intent(WHhallh5Activity.this, InvestmentDetailActivity.class);
					intent.putExtra("code", jsonobj.getString("code"));
					intent.putExtra("id", jsonobj.getString("id"));
					intent.putExtra("item_name", jsonobj.getString("name"));
					intent.putExtra("flag", "3");
					intent.putExtra("iscollection", ""+jsonobj.getString("collection"));
					activity.startActivityForResult(intent, 0);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
}
