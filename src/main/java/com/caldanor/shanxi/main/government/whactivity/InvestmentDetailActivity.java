/*
 * Shows one government service item as a web page and lets the user collect it, evaluate it, book
 * it online or ask a question. onCreate reads the item from the launching Intent and starts the
 * booking-permission check. It then builds the page URL from flag, cat and subType, and initViews
 * wires the views and loads that URL. checkOnlineStatus, loadFavoriteStatus, addFavorite and
 * removeFavorite each fetch a server time first and turn it into an access_token with
 * TokenUtil.encryptToken, then send their real request; their replies set objectType,
 * isOnlineYichuang, onlineEnabled and collectState and restyle the booking and collect buttons.
 * collectState, "1" for collected and "0" for not, is shared by the opening look, the
 * favorite-list reply and the collect button, which picks add or remove from it.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.main.government.MyAdvisoryActivity;
import com.caldanor.shanxi.main.government.bean.WHCollectionBean;
import com.caldanor.shanxi.main.user.bean.WHBaseBean;
import com.caldanor.shanxi.main.user.bean.WHCollectBean;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view here; it switches on the view id, and every action
 * except back and share first sends logged-out users to LoginPwdActivity.
 */
public class InvestmentDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView shareView;//分享
    private LinearLayout collectLayout;
    private TextView collectTv;
    private TextView askView;
    private WebView webView;
    /**
     * Set by one branch of onCreate's flag, cat and subType choice and loaded once by initViews;
     * it stays null when no branch matches.
     */
    private String url;
    private String defaultUrl = "https://www.baidu.com/";//网页url
    private String logoUrl = "http://www.gov-portal.example/Image/Logo/icity.png"; //logo
    private String dummyId = "123";
    private String dummyCode = "123";
    private RelativeLayout headLayout;
    private RelativeLayout bottomLayout;
    private TextView evaluateView;//评价
    private TextView onlineView;//在线预约
    /**
     * True only after a getPermission reply whose IS_ONLINE_ICITY is exactly "1".
     */
    private boolean onlineEnabled;//是否可预约
    /**
     * Launch mode from the "flag" extra: "1" to "4" choose the URL and the title, and null falls
     * back to the "cat" extra.
     */
    private String flag;
    /**
     * loginStatus is sent as the status parameter only for flags "3" and "4" and for cat "dept";
     * the other URLs leave it out.
     */
    private String loginStatus, itemId, itemCode, title, subType;
    /**
     * From the "cat" extra and read only when flag is null: "dept" opens the item page with a
     * status parameter, and any other non-null value goes on to the subType choice.
     */
    private String category = "";
    private String itemName;
    private String deptId;//部门id
    private ProgressBar loadingBar;
    /**
     * onClick reads it to pick addFavorite for "0" and removeFavorite for anything else.
     */
    private String collectState;//是否已经被收藏
    private TextView titleView;

    /**
     * collectionResult, responseMessage and responseState are filled only by addFavorite's errcode
     * 90502 branch; only the message decides anything.
     */
    private WHCollectionBean collectionResult;//收藏返回结果
    private String responseMessage;
    private int responseState;
    private String appName = "爱城市";
    /**
     * Holds OBJECTTYPE from the permission reply and is passed on as the "htype" extra when
     * booking; it stays "" until that reply arrives.
     */
    private String objectType = "";
    /**
     * Holds IS_ONLINE_YICHUANG from the permission reply and is passed on as the
     * "is_online_yichuang" extra; it stays null until that reply arrives.
     */
    private String isOnlineYichuang;
    /**
     * Created in initViews; its callbacks only show toasts or log.
     */
    private ShareListener shareListener;

    /**
     * Reads the item from the Intent, starts the permission check, chooses the URL and then calls
     * initViews, which loads that URL, so the choice must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_detail);
        // The login state is read once here, so the status in the URL keeps this value even if the
        // user logs in later from a button on this screen.
        if (MyApplication.get().getIsLogin()) {
            loginStatus = "2";    //用户已登录
        } else {
            loginStatus = "1";    //用户未登录
        }
        flag = getIntent().getStringExtra("flag");
        title = getIntent().getStringExtra("title");
        itemId = getIntent().getStringExtra("id");
        subType = getIntent().getStringExtra("subType");
        itemCode = getIntent().getStringExtra("code");//事项编码
        category = getIntent().getStringExtra("cat");
        itemName = getIntent().getStringExtra("item_name");//事项名称
        // Starts from the "iscollection" extra ("1" when opened as collected). The favorite-list
        // reply and the collect button change it later.
        collectState = "1".equals(getIntent().getStringExtra("iscollection")) ? "1" : "0";//默认没有被收藏
        // Only an empty name is replaced; "undefined" is then sent as sxmc when collecting and as
        // the item_name extra.
        if ("".equals(itemName)) {
            itemName = "undefined";
        }
        deptId = getIntent().getStringExtra("dept_id");//部门id
        // Runs after itemCode is read above, because the permission request sends it; the reply
        // comes back later through callbacks.
        checkOnlineStatus();
        // 下面的分支会隐藏头部和底部，需要先取到这两个布局
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        headLayout = (RelativeLayout) findViewById(R.id.head);
        // Worked case: flag null, cat "news", subType "cj", itemCode "A1" gives both bars hidden
        // and a URL ending in mobile/infoNews/proDetail?itemCode=A1.
        if (flag != null) {
            if (flag.equals("1")) {
                if (subType != null) {
                    // News-style subtypes "3", "cj", "fw", "pt", "5", "6" and "7" hide both bars
                    // and open an infoNews page; "0", "1" and "" keep the bars and open the item
                    // page, and any other value leaves url unset.
                    if (subType.equals("3")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/infoDetail?itemCode=" + itemCode;
                    } else if (subType.equals("cj")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/proDetail?itemCode=" + itemCode;
                    } else if (subType.equals("fw")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/convenienceDetail?itemCode=" + itemCode;
                    } else if (subType.equals("pt")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/infoDetail?itemCode=" + itemCode;
                    } else if (subType.equals("5")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/dituDetail?itemCode=" + itemCode;
                    } else if (subType.equals("6")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/dituDetail?itemCode=" + itemCode;
                    } else if (subType.equals("7")) {
                        bottomLayout.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                        url = "http://www.gov-portal.example/" + "mobile/infoNews/lawDetail?itemCode=" + itemCode;
                    } else if (subType.equals("0")) {
                        url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                    } else if (subType.equals("1")) {
                        url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                    } else if (subType.equals("")) {
                        url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                    }
                }
            } else if (flag.equals("2")) {
                url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
            } else if (flag.equals("3")) {
                url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode + "&status=" + loginStatus;
            } else if (flag.equals("4")) {
                url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode + "&status=" + loginStatus;
            }
        } else {
            // With no flag, a null category leaves url unset; otherwise "dept" goes straight to
            // the item page with status, and every other value uses the same subType table as flag
            // "1".
            if (category != null) {
                if (category.equals("dept")) {
                    url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode + "&status=" + loginStatus;
                } else {
                    if (subType != null) {
                        if (subType.equals("3")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/infoDetail?itemCode=" + itemCode;
                        } else if (subType.equals("cj")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/proDetail?itemCode=" + itemCode;
                        } else if (subType.equals("fw")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/convenienceDetail?itemCode=" + itemCode;
                        } else if (subType.equals("pt")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/infoDetail?itemCode=" + itemCode;
                        } else if (subType.equals("5")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/dituDetail?itemCode=" + itemCode;
                        } else if (subType.equals("6")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/dituDetail?itemCode=" + itemCode;
                        } else if (subType.equals("7")) {
                            bottomLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                            url = "http://www.gov-portal.example/" + "mobile/infoNews/lawDetail?itemCode=" + itemCode;
                        } else if (subType.equals("0")) {
                            url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                        } else if (subType.equals("1")) {
                            url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                        } else if (subType.equals("")) {
                            url = "http://www.gov-portal.example/" + "mobile/item/detail?itemCode=" + itemCode;
                        }
                    }
                    // These ids are logged only on the non-dept path.
                    MyApplication.get().logger.e("ID----" + itemId);
                    MyApplication.get().logger.e("code" + itemCode);
                    MyApplication.get().logger.e("标题----" + title);
                    MyApplication.get().logger.e("部门id----" + deptId);
                }
            }
        }

        MyApplication.get().logger.e("onCreate: " + url);
        initViews();
    }

    /**
     * 在线预约状态获取
     */
    private void checkOnlineStatus() {
        // Two chained requests: getDateTime gives a time, then getPermission is sent with the
        // token and itemCode. Both error callbacks do nothing, so on failure the booking button
        // stays unclickable as initViews left it.
        MyApplication.get().logger.d("getCityList");
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String time) {
                Map<String, String> params = new HashMap<String, String>();
                String accessToken = "";
                try {
                    // If encryption throws, the trace is printed and access_token is sent as "".
                    accessToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("validation", "1");
                params.put("access_token", accessToken);
                params.put("itemCode", itemCode);
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getPermission", "banner", "banner", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.i(response);
                        try {
                            // The keys are read in order, so a missing one throws JSONException
                            // after the earlier fields are set; for example, a missing IS_ONLINE
                            // leaves objectType set, isOnlineYichuang null, no favorite check and
                            // the booking button unchanged.
                            JSONObject itemBasicInfo = new JSONObject(response).getJSONObject("data").getJSONObject("itemBasicInfo");
                            String onlineIcity = itemBasicInfo.getString("IS_ONLINE_ICITY");//是否可预约
                            objectType = itemBasicInfo.getString("OBJECTTYPE");
                            MyApplication.get().logger.e(itemBasicInfo.getString("IS_ONLINE"));
                            MyApplication.get().logger.e(itemBasicInfo.getString("IS_ONLINE_YICHUANG"));
                            isOnlineYichuang=itemBasicInfo.getString("IS_ONLINE_YICHUANG");

                            MyApplication.get().logger.e(objectType);
                            //如果已登录  要请求收藏状态
                            if (MyApplication.get().getIsLogin()) {
                                loadFavoriteStatus();
                            }
                            //依据服务器返回的IS_ONLINE_ICITY值来判断当前的在线状态
                            if ("1".equals(onlineIcity)) {
                                MyApplication.get().logger.e("1");
                                onlineEnabled = true;
                                onlineView.setClickable(true);
                                onlineView.setBackgroundResource(R.drawable.shape_investmentdetail_text);//可预约
                            } else {
                                MyApplication.get().logger.e("0");
                                onlineView.setBackgroundColor(getResources().getColor(R.color.grey));
                                onlineView.setClickable(false);
                                onlineEnabled = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onGovError(Call call, Exception e) {
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {

            }
        };
    }

    /*请求我的收藏状态*/
    private void loadFavoriteStatus() {
        // Same time-then-token chain as checkOnlineStatus, but it asks for this user's favorites
        // by ucid and looks for this item's id among them.
        new GovRequest("http://www.gov-portal.example/c/api.inlcity/getDateTime", "time") {
            @Override
            public void onGovSuccess(String time) {
                String accessToken = "";
                try {
                    accessToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("validation", "1");
                params.put("access_token", accessToken);
                params.put("ucid", MyApplication.get().getUcid());
                // Only the first 100 favorites are fetched. An item beyond that keeps the state
                // it was opened with.
                params.put("page", "1");
                params.put("limit", "100");
                new GovRequest("http://www.gov-portal.example/c/api.inlcity/getFavoriteList", "banner", "banner", new JSONObject(params)) {
                    @Override
                    public void onGovSuccess(String response) {
                        MyApplication.get().logger.e(response);
                        WHCollectBean favorites = JsonUtil.getObject(response, WHCollectBean.class);
                        // No data or an empty list keeps the look and collectState it was opened
                        // with.
                        if (favorites.getData() == null || favorites.getData().size() <= 0) {
                        } else {
                            for (int i = 0; i < favorites.getData().size(); i++) {
                                // An item counts as collected when its SXID equals itemId from the
                                // "id" extra; the first match restyles the button and ends the
                                // loop.
                                if (itemId.equals(favorites.getData().get(i).getSXID())) {
                                    collectState = "1";
                                    Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                    collectTv.setTextColor(0xfff7ab00);//被收藏
                                    break;
                                }
                            }
                        }
                        // Any parsed reply makes the button clickable, match or not; this is what
                        // unlocks it when initViews left it locked for an item opened as
                        // collected.
                        collectLayout.setClickable(true);
                    }
                    @Override
                    public void onGovError(Call call, Exception e) {
                    }
                };
            }

            @Override
            public void onGovError(Call call, Exception e) {
            }
        };
    }

    /**
     * Finds the views, sets the title and the opening collect look, configures and loads the
     * WebView, and wires the bottom buttons.
     */
    private void initViews() {
        collectTv = (TextView) findViewById(R.id.collect_tv);
        bottomLayout = ((RelativeLayout) findViewById(R.id.bottom));
        headLayout = ((RelativeLayout) findViewById(R.id.head));
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        titleView = (TextView) findViewById(R.id.infor_title);
        collectLayout = (LinearLayout) findViewById(R.id.collect_item);
        collectLayout.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so locking it has to come after that call.
        collectLayout.setClickable(false);

        // Title by flag: "1" and "2" use the "title" extra, "3" a fixed "详情", "4" the item code,
        // and a null flag the item name.
        if (flag != null) {
            if (flag.equals("1")) {
                titleView.setText(title);
            } else if (flag.equals("2")) {
                titleView.setText(title);
                // Flag "2" comes from My collection, so it shows the collected look; collectState
                // follows its "iscollection" extra.
                Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectTv.setCompoundDrawables(null, drawable, null, null);
                collectTv.setTextColor(0xfff7ab00);//被收藏
            } else if (flag.equals("3")) {
                titleView.setText( "详情");
            } else if (flag.equals("4")) {
                titleView.setText(itemCode);
            }
        } else {
            titleView.setText(itemName);
        }
        //自己填充刚开始的收藏状态
        if ("1".equals(collectState)) {
            Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectTv.setCompoundDrawables(null, drawable, null, null);
            collectTv.setTextColor(0xfff7ab00);//被收藏
        } else {
            collectLayout.setClickable(true);
        }

        // The share button itself only shows a toast in onClick.
        shareListener = new ShareListener();
        backLayout = findViewById(R.id.iv_investmentdetail_back);
        backLayout.setOnClickListener(this);
        shareView = findViewById(R.id.tv_investment_share);
        shareView.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview_investment_detail);
        // A plain WebChromeClient lets the page's JavaScript dialogs and similar browser UI work.
        webView.setWebChromeClient(new WebChromeClient());
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for page scripts to reach the JsBridge object registered below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport plus overview mode fit the page to the screen width at first.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);//删除默认的缩放按钮
        //获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); //默认缩放模式
        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        //网页loading
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

        MyApplication.get().logger.e(url);
        webView.loadUrl(url);
        //添加js交互接口类
        webView.addJavascriptInterface(new JsBridge(), "PayJavaScriptInterface");

        evaluateView = findViewById(R.id.tv_invetmentdetail_evaluate);
        evaluateView.setOnClickListener(this);
        onlineView = findViewById(R.id.tv_invetmentdetail_online);
        onlineView.setOnClickListener(this);
        // Locked after setOnClickListener for the same reason as the collect button; only a
        // getPermission reply with IS_ONLINE_ICITY "1" unlocks it.
        onlineView.setClickable(false);
        askView = (TextView) findViewById(R.id.tv_ask);
        askView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_investmentdetail_back:
                finish();
                break;
            case R.id.tv_invetmentdetail_evaluate:
                // A logged-out user gets the login screen, a logged-in one the evaluation form.
                if (!MyApplication.get().getIsLogin()) {
                    Intent intent = new Intent(this, LoginPwdActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WriteEvaluateActivity.class);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("item_name", itemName);
                    startActivity(intent);
                }
                break;
            // The button is clickable only after a permission reply with IS_ONLINE_ICITY "1", so
            // objectType and isOnlineYichuang are already filled when they are passed on here.
            case R.id.tv_invetmentdetail_online:
                if (!MyApplication.get().getIsLogin()) {
                    Intent intent = new Intent(this, LoginPwdActivity.class);
                    startActivity(intent);
                } else {
                        Intent intent = new Intent(this, OnLineCheckActivity.class);
                        MyApplication.get().logger.e(itemId + itemCode + itemName);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("item_code", itemCode);
                        intent.putExtra("item_name", itemName);
                        MyApplication.get().logger.e(objectType);
                        intent.putExtra("htype", objectType);
                        intent.putExtra("is_online_yichuang",isOnlineYichuang);
                        startActivity(intent);
                }
                break;
            // A logged-in tap adds the item when collectState is "0" and removes it otherwise.
            case R.id.collect_item:
                if (!MyApplication.get().getIsLogin()) {
                    Intent intent = new Intent(this, LoginPwdActivity.class);
                    startActivity(intent);
                } else {
                    // The state flips when a successful reply comes, so a failed request leaves it.
                    if ("0".equals(collectState)) {
                        addFavorite();
                    } else {
                        removeFavorite();
                    }
                }
                break;
            // Sharing is not wired to ShareListener here; the tap only shows a toast.
            case R.id.tv_investment_share:   // 分享
                ToastUtil.showShortToast(InvestmentDetailActivity.this, "暂未实现分享功能，敬请期待！");
                break;
            // Opens the advisory screen without passing any item extras.
            case R.id.tv_ask:
                if (!MyApplication.get().getIsLogin()) {
                Intent intent = new Intent(this, LoginPwdActivity.class);
                startActivity(intent);
                } else {
                    startActivity(new Intent(this, MyAdvisoryActivity.class));
                }
                break;
        }
    }
    /**
     * 收藏，添加收藏
     */
    private void addFavorite() {
        // Shows a progress dialog, GETs the server time, and posts the item code, id and name with
        // ucid to addFavorite through IcityRequest. Every exit path, whether time error, request
        // error or either switch branch, closes the dialog.
        showProgressDialog(R.string.progressing);
        OkHttpUtils
                .get()
                .url("http://www.gov-portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        closeProgressDialog();
                        ToastUtil.showShortToast(InvestmentDetailActivity.this, "服务器异常,收藏失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        Map<String, String> params = new HashMap<String, String>();
                        String accessToken = "";
                        try {
                            // The raw body of the time reply is used as the time for the token.
                            accessToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        params.put("sxbm", itemCode);//事项编码
                        params.put("sxid", itemId);//事项id
                        params.put("sxmc", itemName);//事项名称
                        params.put("ucid", MyApplication.get().getUcid());
                        new IcityRequest(true, InvestmentDetailActivity.this, "http://www.gov-portal.example/c/api.inlcity/addFavorite", params) {
                            @Override
                            public void onIcityError(Call call, Exception e) {
                                closeProgressDialog();
                                MyApplication.get().logger.e("onIcityError:" + e.toString());
                                ToastUtil.showShortToast(InvestmentDetailActivity.this, "服务器异常,收藏失败");
                            }

                            @Override
                            public void onIcityResponse(int errcode, String response) {
                                // Only errcode 90502 succeeds; any other fails. Even then, the message "未登录"
                                // means not logged in: a toast is shown and the button is not
                                // restyled.
                                switch (errcode) {
                                    case 90502:  // 收藏成功
                                        closeProgressDialog();
                                        MyApplication.get().logger.e("response:" + response);
                                        // If the reply does not parse, no toast is shown and the
                                        // state stays as it was; only the dialog is closed.
                                        collectionResult = JsonUtil.getObject(response, WHCollectionBean.class);
                                        if (collectionResult != null) {
                                            responseState = collectionResult.getState();
                                            responseMessage = collectionResult.getMessage();
                                            if (responseMessage != null && "未登录".equals(responseMessage)) {
                                                Toast.makeText(InvestmentDetailActivity.this, "您当前尚未登录", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            Toast.makeText(InvestmentDetailActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                                            collectState = "1";
                                            Drawable drawable = getResources().getDrawable(R.drawable.whcollect_attention_new);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            collectTv.setCompoundDrawables(null, drawable, null, null);
                                            collectTv.setTextColor(0xfff7ab00);//被收藏
                                        }
                                        break;
                                    default:
                                        closeProgressDialog();
                                        ToastUtil.showShortToast(InvestmentDetailActivity.this, "服务器异常,收藏失败");
                                        break;
                                }
                            }
                        };
                    }
                });
    }
    /**
     * 收藏，取消收藏
     */
    private void removeFavorite() {
        // Same chain as addFavorite, but it posts itemCode and ucid to delFavorite and judges
        // success by the parsed state, not by errcode.
        showProgressDialog(R.string.progressing);
        OkHttpUtils
                .get()
                .url("http://www.gov-portal.example/c/api.inlcity/getDateTime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        closeProgressDialog();
                        ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
                    }
                    @Override
                    public void onResponse(String response) {
                        Map<String, String> params = new HashMap<String, String>();
                        String accessToken = "";
                        try {
                            accessToken = TokenUtil.encryptToken(MyApplication.get().getAccessToken(), response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put("validation", "1");
                        params.put("access_token", accessToken);
                        params.put("itemCode", itemCode);//事项编码
                        params.put("ucid", MyApplication.get().getUcid());
                        new IcityRequest(true, context, "http://www.gov-portal.example/c/api.inlcity/delFavorite", params) {
                            @Override
                            public void onIcityError(Call call, Exception e) {
                                closeProgressDialog();
                                ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
                            }
                            @Override
                            public void onIcityResponse(int errcode, String response) {
                                closeProgressDialog();
                                // State 0 shows the server's message, state 1 marks the item
                                // uncollected with the plain icon and white text, and any other
                                // state only closes the dialog.
                                WHBaseBean baseBean = JsonUtil.getObject(response, WHBaseBean.class);
                                if (baseBean == null) {
                                    ToastUtil.showShortToast(context, "服务器异常,取消收藏失败！");
                                } else if (baseBean.getState() == 0) {
                                    ToastUtil.showShortToast(context, baseBean.getMessage());
                                } else if (baseBean.getState() == 1) {
                                    ToastUtil.showShortToast(context, "取消收藏成功");
                                    collectState = "0";
                                    Drawable drawable = getResources().getDrawable(R.drawable.invesment_detail_collect);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    collectTv.setCompoundDrawables(null, drawable, null, null);
                                    collectTv.setTextColor(Color.WHITE);//未收藏
                                }
                            }
                        };
                    }
                });
    }
    //分享Listener
    private class ShareListener implements IUiListener {
        //分享成功回调
        @Override
        public void onComplete(Object object) {
            // Called back by the sharing SDK when a share completes.
            ToastUtil.showLongToast(InvestmentDetailActivity.this, "分享成功");
        }
        //分享出现错误回调
        @Override
        public void onError(UiError uiError) {
            // Errors are only logged by code, with no toast to the user.
            MyApplication.get().logger.e(uiError.errorCode +"");
        }

        //取消分享回调
        @Override
        public void onCancel() {
            ToastUtil.showLongToast(InvestmentDetailActivity.this, "取消分享");
        }
    }
    /**
     * 与JS交互时用到的方法，在JS里直接调用的
     */
    class JsBridge {
        /**
         * Called from page script; it does nothing.
         */
        @JavascriptInterface
        public void getUserinfo() {
        }

        /**
         * Gives page script the fixed string "10", whatever item is shown.
         */
        @JavascriptInterface
        public String getId() {
            return "10";
        }

        /**
         * val is ignored; the call only shows a fixed toast.
         */
        @JavascriptInterface
        public void JumpNextWindow(int val) {
            ToastUtil.showShortToast(InvestmentDetailActivity.this, "InvestmentDetailPlaceActivity");
        }
    }
    /**
     * Sets RESULT_CANCELED as the activity's result after the base class's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_CANCELED);
    }
}
