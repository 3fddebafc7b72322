/*
 * Shows a bottom-anchored dialog-style screen where the user writes either a comment on a content
 * item or a reply to an existing comment, then posts it to the server. onCreate sizes the window,
 * reads the intent extras and calls initViews, which restores any draft and wires the send and
 * close paths. The back arrow, the back key, a pre-IME key and the keyboard-hidden detector each
 * save unsent text to the MyApplication singleton before finishing. restoreDraft reads that text
 * back on the next open, and a server response clears it and raises application update flags.
 */
package com.caldanor.shanxi.main.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.util.LoadingDialogManager;
import com.caldanor.shanxi.base.util.ScreenUtil;
import com.caldanor.shanxi.base.util.ToastUtil;
import com.caldanor.shanxi.base.view.ImeEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/***
 * 评论
 *
 */
public class CommentActivity extends Activity {
    private ImeEditText commentEditText;
    /**
     * Shared dialog instance; each post method shows it before sending and closes it in both
     * request callbacks.
     */
    private LoadingDialogManager progressHelper = LoadingDialogManager.getInstance();

    /**
     * Set once in onCreate from intent extras, and any of them is null when its extra is absent.
     * For plain comments contentId goes into the URL; for replies replyId goes into the URL and
     * contentId is sent as the commentId parameter.
     */
    private String userName, contentId, contentType, replyId;
    /**
     * "comment" selects postComment and "replyComment" selects postReply; with any other value,
     * non-empty text sends nothing.
     */
    private String commentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_b15);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The int cast truncates: on a 1920-pixel-tall display the window gets 576 pixels.
        p.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.5f; // 设置黑暗度
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.BOTTOM); // 设置靠底部对齐
        contentId = getIntent().getStringExtra("id");
        contentType = getIntent().getStringExtra("type");
        replyId = getIntent().getStringExtra("commentId");
        commentType = getIntent().getStringExtra("commentType");
        userName = getIntent().getStringExtra("userName");
        // Must follow the extras above, because restoreDraft inside initViews compares commentType
        // and contentId.
        initViews();
    }


    private void initViews() {
        commentEditText = (ImeEditText) findViewById(R.id.comment_et);
        // Focusing the field lets the keyboard open, which the layout listener below needs to see
        // before it will ever close the screen.
        commentEditText.requestFocus();
        commentEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEditText.setGravity(Gravity.TOP);
        commentEditText.setSingleLine(false);
        commentEditText.setHorizontallyScrolling(false);

        // Runs before any listener exists, so no close path can overwrite the stored draft before
        // it is read.
        restoreDraft();

        findViewById(R.id.comment_header_righttitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = commentEditText.getText().toString();
                // Only zero length is rejected; text made only of spaces counts as content and is
                // posted.
                int counts = commentEditText.getText().toString().length();
                if (counts > 0) {
                    if ("comment".equals(commentType)) {
                        postComment(content);
                    } else if ("replyComment".equals(commentType)) {
                        postReply(content);
                    }
                } else {
                    ToastUtil.showShortToast(CommentActivity.this, getString(R.string.comment_say));
                }
            }
        });
        findViewById(R.id.iv_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
                finish();
            }
        });
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; returning false for other actions leaves them
                // to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    final String content = commentEditText.getText().toString();
                    int counts = commentEditText.getText().toString().length();
                    if (counts > 0) {
                        if ("comment".equals(commentType)) {
                            postComment(content);
                        } else if ("replyComment".equals(commentType)) {
                            postReply(content);
                        }
                    } else {
                        ToastUtil.showShortToast(CommentActivity.this, getString(R.string.comment_say));
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // keyCode and event are ignored, so any key reported before the IME sees it saves the
        // draft and closes the screen.
        commentEditText.setOnKeyPreImeListener(new ImeEditText.OnKeyPreImeListener() {
            @Override
            public void onKeyPreIme(int keyCode, KeyEvent event) {
                saveDraft();
                finish();
            }
        });

        final View commentLayout = findViewById(R.id.commet_ll);
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                commentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = commentLayout.getRootView().getHeight();
                // The gap between the screen height and the bottom of the visible frame is taken
                // as the keyboard height. On a 2000-pixel screen the threshold is 300: r.bottom
                // 1200 gives 800 (keyboard shown, counter reset), while r.bottom 1950 gives 50
                // (counted as hidden).
                int heightDifference = ScreenUtil.getScreenH(CommentActivity.this)
                        - r.bottom;
                // 软键盘收起后多次布局则保存草稿并关闭
                if (heightDifference < ScreenUtil.getScreenH(CommentActivity.this) * 0.15) {
                    // Hidden passes count only once the keyboard has been seen, so layouts before
                    // it first opens cannot close the screen; the third hidden pass after that
                    // saves and finishes.
                    if (keyboardShown) {
                        keyboardHideCount++;
                    }
                    if (keyboardHideCount > 2) {
                        saveDraft();
                        finish();
                    }
                } else {
                    keyboardShown = true;
                    keyboardHideCount = 0;
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics; at density
     * 2.0, 10dp gives 20.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Counts the layout passes that looked keyboard-less since the keyboard was last shown.
     */
    private int keyboardHideCount = 0;
    /**
     * Set on the first layout pass whose gap is at least 15% of the screen height; no shown code
     * clears it again.
     */
    private boolean keyboardShown = false;

    private void postComment(final String content) {
        progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
        String url = "";
        // news and gov repeat the type inside the path, consults uses a fixed segment, and every
        // other type, null included, takes the complain path. Example: type "news" with id "42"
        // ends in /news/addComment/news/42.
        if ("news".equals(contentType)) {
            url = "https://www.portal.example/news/addComment/" + contentType + "/" + contentId;
        } else if ("gov".equals(contentType)) {
            url = "https://www.portal.example/gov/addComment/" + contentType + "/" + contentId;
        } else if ("consults".equals(contentType)) {
            url = "https://www.portal.example/consult/addComment/consults/" + contentId;
        } else {
            url = "https://www.portal.example/consult/addComment/complain/" + contentId;
        }
        MyApplication.get().logger.d("addComment url=" + url);
        Map<String, String> params = new HashMap<>();

        params.put("comment", content);
        MyApplication.get().logger.d("addComment mParams=" + params.toString());
        // No reference to the request object is kept; results arrive only through the two
        // overridden callbacks.
        new IcityRequest(true, this, url, params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                ToastUtil.showShortToast(CommentActivity.this, getString(R.string.send_error));
                progressHelper.closeProgressDialog();
            }

            @Override
            public void onIcityResponse(int resultCode, String response) {
                // The stored draft is cleared on any response code. Only 90501 sets result 110 and
                // finishes; other codes keep the screen open with the text still in the field.
                progressHelper.closeProgressDialog();
                MyApplication.get().setCommentText("");

                MyApplication.get().logger.d("addComment resultCode=" + resultCode);
                MyApplication.get().logger.d("addComment response=" + response);
                switch (resultCode) {
                    case 90501:
                        setResult(110);
                        finish();
                        break;
                }
                // These flags are raised after every response, not only after 90501.
                MyApplication.get().setUserBottomCountUpdateFlag(true);
                MyApplication.get().setCommitUpdateFlag(true);
                MyApplication.get().setConsultUpdateFlagTwo(true);
            }
        };
    }


    private void postReply(final String content) {
        String url = "";
        if ("news".equals(contentType)) {
            url = "https://www.portal.example/news/addComment/" + contentType + "/" + replyId;
        } else if ("gov".equals(contentType)) {
            url = "https://www.portal.example/gov/addComment/" + contentType + "/" + replyId;
        } else if ("consults".equals(contentType)) {
            url = "https://www.portal.example/consult/addComment/consults/" + replyId;
        } else if ("complain".equals(contentType)) {
            url = "https://www.portal.example/consult/addComment/complain/" + replyId;
        }
        // Nothing is sent for a contentType outside the four listed.
        if (!"".equals(url)) {
            progressHelper.showProgressDialog(this, "", getString(R.string.progressing));
            Map<String, String> params = new HashMap<>();
            params.put("comment", "@" + userName + ": " + content);
            params.put("commentId", contentId);
            new IcityRequest(true, this, url, params) {
                @Override
                public void onIcityError(Call call, Exception e) {
                    ToastUtil.showShortToast(CommentActivity.this, getString(R.string.send_error));
                    progressHelper.closeProgressDialog();
                }

                @Override
                public void onIcityResponse(int resultCode, String response) {
                    progressHelper.closeProgressDialog();
                    MyApplication.get().setCommentText("");
                    switch (resultCode) {
                        case 90501:
                            // Returns 108 where postComment returns 110, so the caller can tell a
                            // reply from a comment; the consult flag is also not raised here.
                            setResult(108);
                            finish();
                            break;
                    }
                    MyApplication.get().setUserBottomCountUpdateFlag(true);
                    MyApplication.get().setCommitUpdateFlag(true);
                }
            };
        }


    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here saves the draft and closes the keyboard before finishing,
        // instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraft();
            hideKeyBoard();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveDraft() {
        String comment = commentEditText.getText().toString();
        // Empty text leaves whatever draft is already stored untouched, so an earlier draft
        // survives closing an empty screen.
        if (!TextUtils.isEmpty(comment)) {
            MyApplication.get().setCommentText(comment);
            // Replies tag the draft with contentId and plain comments with an empty id;
            // restoreDraft uses this tag to tell replies apart from plain comments.
            MyApplication.get().setCommentId("replyComment".equals(commentType) ? contentId : "");
        }
    }

    private void restoreDraft() {
        String comment = MyApplication.get().getCommentText();
        String commentId = MyApplication.get().getCommentId();
        // A plain-comment screen restores the draft only when its stored id is empty; a reply
        // screen restores it only when the stored id equals its contentId. Plain drafts carry no
        // item id, so a stored plain draft is shown on any plain-comment screen.
        if ("comment".equals(commentType)) {
            // 从缓存中获取评论
            if (!TextUtils.isEmpty(comment) && TextUtils.isEmpty(MyApplication.get().getCommentId())) {
                commentEditText.setText(comment);
            }
        } else if ("replyComment".equals(commentType)) {
            // 从缓存中获取评论
            if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(commentId)) {
                // 如果id一致，则取出
                if (contentId.equals(commentId)) {
                    commentEditText.setText(comment);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page timing; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
