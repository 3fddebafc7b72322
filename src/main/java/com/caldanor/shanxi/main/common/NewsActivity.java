/*
 * Shows one news item. Its page is loaded from the "url" extra into a WebView, and its comments
 * are fetched with the "id" and "type" extras and shown through CommentAdapter. The popups on the
 * comment rows send reply and delete clicks back to the adapter. Writing a comment requires a
 * login, and the comments are fetched again when CommentActivity returns with result code 110 or
 * 108.
 */
package com.caldanor.shanxi.main.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.LoginUtil;
import com.caldanor.shanxi.base.view.NoDoubleClickListener;
import com.caldanor.shanxi.main.common.adapter.CommentAdapter;
import com.caldanor.shanxi.main.common.bean.CommentBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 新闻详情：页面与评论
 */
public class NewsActivity extends BaseActivity {
    /**
     * Read once from the launching intent. id and type identify the item, both for the comment
     * request and for the comment screen.
     */
    private String id, type, url;
    private WebView webView;
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        initViews();
        loadComments();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.news_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        commentAdapter = new CommentAdapter(this);
        // The adapter must exist before buildPopup runs, because buildPopup registers it as the
        // click listener of the popup buttons.
        commentAdapter.setPopup(buildPopup(R.layout.comment_popup_delete), buildPopup(R.layout.comment_popup_reply));
        ((ListView) findViewById(R.id.news_comment_lv)).setAdapter(commentAdapter);

        findViewById(R.id.news_comment_write).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Logged-in users open CommentActivity with commentType "comment". Other users are
                // sent to login, with this activity's class name passed along.
                if (LoginUtil.isLogin(context)) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("commentType", "comment");
                    // onActivityResult checks the result code, not this request code.
                    startActivityForResult(intent, 109);
                } else {
                    LoginUtil.jumptoLoginFromDetail(NewsActivity.this, NewsActivity.class.getName());
                }
            }
        });
    }

    /**
     * 自己的评论弹出回复与删除，别人的只弹出回复；按钮的点击交给 adapter
     */
    private PopupWindow buildPopup(int layoutId) {
        View popupView = View.inflate(this, layoutId, null);
        popupView.findViewById(R.id.comment_popup_reply).setOnClickListener(commentAdapter);
        // The reply-only layout has no delete button, so the lookup returns null there and only
        // the reply button is wired.
        View deleteView = popupView.findViewById(R.id.comment_popup_delete);
        if (deleteView != null) {
            deleteView.setOnClickListener(commentAdapter);
        }
        // The final true makes the popup focusable, so it takes touch and key input while it is
        // shown.
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup dismiss it; being
        // transparent, it does not show.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    private void loadComments() {
        Map<String, String> params = new HashMap<>();
        params.put("objectType", type);
        params.put("objectId", id);
        new IcityRequest(true, this, "http://www.sxzwfw.gov.cn/news/getComments", params) {
            @Override
            public void onIcityResponse(int code, String json) {
                // Only code 90502 with a non-null items list replaces the adapter data;
                // notifyDataSetChanged then redraws the rows.
                if (code == 90502) {
                    CommentBean commentBean = JsonUtil.getObject(json, CommentBean.class);
                    if (commentBean != null && commentBean.getItems() != null) {
                        commentAdapter.setData(commentBean.getItems());
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onIcityError(Call call, Exception e) {
                MyApplication.get().logger.e(e);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 发表了评论，108 发表了回复
        if (resultCode == 110 || resultCode == 108) {
            loadComments();
        }
    }
}
