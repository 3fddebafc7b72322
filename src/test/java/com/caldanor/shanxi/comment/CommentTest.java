/*
 * Runs NewsActivity's comment list, CommentAdapter and CommentActivity together against the portal
 * from PortalTestBase. A tall-screen qualifier makes every row a laid-out child of the list.
 * addUsers puts two accounts in the portal before each test, logIn signs in through
 * LoginPwdActivity, comment builds records in the portal's map shape, and openNews waits until the
 * list shows a given count. row, text and tap then read or tap one row's comment or reply by
 * position.
 */
package com.caldanor.shanxi.comment;

import static com.caldanor.shanxi.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.common.PortalTestBase;
import com.caldanor.shanxi.main.common.CommentActivity;
import com.caldanor.shanxi.main.common.NewsActivity;
import com.caldanor.shanxi.main.common.adapter.CommentAdapter;
import com.caldanor.shanxi.main.common.bean.CommentBean;
import com.caldanor.shanxi.main.government.ConsultDetailActivity;
import com.caldanor.shanxi.main.user.login.LoginPwdActivity;
import com.caldanor.shanxi.portal.Portal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** NewsActivity's comment list with CommentAdapter, and CommentActivity, against the stand-in portal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CommentTest extends PortalTestBase {
    /**
     * ME is the account that logs in; OTHER writes the comments that are answered. Both are also
     * the nicknames the rows show.
     */
    static final String ME = "13800000002", OTHER = "13900000003";
    /**
     * NewsActivity must load this page in its WebView, and comment records point at the same item
     * 103.
     */
    static final String URL = "http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=103";
    @Before
    public void addUsers() {
        // Runs before each test, so each test starts with both accounts in the portal.
        for (String phone : new String[]{ME, OTHER}) {
            Map<String, Object> user = new HashMap<>();
            user.put("USER_ID", phone);
            // UCID is UC followed by the phone, which is the form the like test looks for in
            // portal.praises.
            user.put("UCID", "UC" + phone);
            user.put("MOBILE", phone);
            user.put("LOGIN_NAME", phone);
            // Only ME has a real name; OTHER's is empty.
            user.put("USER_NAME", phone.equals(ME) ? "李明" : "");
            // The portal stores the MD5 of the same password that logIn types, so the digest sent
            // by LoginPwdActivity matches it.
            user.put("LOGIN_PWD", Portal.md5("pass1234"));
            portal.users.add(user);
        }
    }

    /** Logs in through the login screen, as the app does. */
    static void logIn(String phone) {
        // The activity is driven like a user would: fill in both fields, tap login, then wait for
        // the login flag that saveUser sets last.
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pass1234");
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> MyApplication.get().getIsLogin());
    }

    /** A comment (or, with replies null, a reply) on news 103 as the portal keeps it. */
    Map<String, Object> comment(int id, String phone, String text, Map<String, Object>... replies) {
        Map<String, Object> comment = new HashMap<>();
        comment.put("id", id);
        comment.put("nickName", phone);
        comment.put("UCID", "UC" + phone);
        comment.put("imgUrl", "");
        comment.put("comment", text);
        // createTime is the current time and isDeleted starts at 0; a test sets it to 1 to show a
        // deleted reply.
        comment.put("createTime", System.currentTimeMillis());
        comment.put("isDeleted", 0);
        comment.put("objectType", "news");
        comment.put("objectId", 103);
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the portal appends
        // replies to this very list, which the reply test watches grow.
        comment.put("replayComments", new ArrayList<>(Arrays.asList(replies)));
        return comment;
    }

    /** NewsActivity as MyApplication.clickEvent opens it for a "news" item, once its comments are shown. */
    static NewsActivity openNews(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("id", "103").putExtra("type", "news").putExtra("url", URL);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ListView list = (ListView) news.findViewById(R.id.news_comment_lv);
        // Waits for both the adapter count and the laid-out children, because row reads children,
        // and they exist only after layout.
        idleUntil(() -> list.getCount() == count && list.getChildCount() == count);
        return news;
    }

    static View row(Activity news, int position) {
        // getChildAt indexes visible children; these equal positions only because the tall screen
        // shows every row from the top.
        return ((ListView) news.findViewById(R.id.news_comment_lv)).getChildAt(position);
    }

    /** The text of a row's comment (container 0) or of its reply 1 or 2. */
    static String text(Activity news, int position, int reply) {
        // Index 0 is the comment body and 1 or 2 is a reply box; each box holds an expandable view
        // whose expandable_text is read.
        int[] containers = {R.id.comment_item_content, R.id.comment_item_reply_content_1, R.id.comment_item_reply_content_2};
        View box = row(news, position).findViewById(containers[reply]);
        return ((TextView) box.findViewById(R.id.expandable_text)).getText().toString();
    }

    /** Taps a comment (0) or reply text: the popup it shows. */
    static PopupWindow tap(Activity news, int position, int reply) {
        int[] containers = {R.id.comment_item_content, R.id.comment_item_reply_content_1, R.id.comment_item_reply_content_2};
        row(news, position).findViewById(containers[reply]).findViewById(R.id.expand_text_view).performClick();
        // The popup is the latest one the application shadow recorded, and it must already be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void theNewsPageShowsItsCommentsAndTakesANewOne() {
        portal.comments.add(comment(1, OTHER, "窗口办理很快"));
        logIn(ME);
        NewsActivity news = openNews(1);
        // The page URL from the intent extra is the one the WebView loads.
        assertEquals(URL, shadowOf((WebView) news.findViewById(R.id.news_webview)).getLastLoadedUrl());
        assertEquals(OTHER, ((TextView) row(news, 0).findViewById(R.id.comment_item_title)).getText().toString());
        assertEquals("窗口办理很快", text(news, 0, 0));

        news.findViewById(R.id.news_comment_write).performClick();
        ShadowActivity.IntentForResult write = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), write.intent.getComponent().getClassName());
        // Writing starts CommentActivity for a result with request code 109 and commentType
        // comment.
        assertEquals(109, write.requestCode);
        assertEquals("comment", write.intent.getStringExtra("commentType"));

        // Robolectric does not launch started activities, so the captured intent is built into one
        // here.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write.intent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_et)).setText("网上办事很方便");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        // Waits for the second stored comment and the finish together; the result code left behind
        // is 110.
        idleUntil(() -> portal.comments.size() == 2 && comment.isFinishing());
        assertEquals(110, shadowOf(comment).getResultCode());
        assertEquals("网上办事很方便", portal.comments.get(1).get("comment"));
        // The nickName stored is ME, taken from the logged-in account rather than from the intent.
        assertEquals(ME, portal.comments.get(1).get("nickName"));

        // Delivering result 110 makes the page reload its list, and the new comment appears in row
        // 0, ahead of the older one.
        shadowOf(news).receiveResult(write.intent, 110, null);
        idleUntil(() -> ((ListView) news.findViewById(R.id.news_comment_lv)).getChildCount() == 2);
        assertEquals("网上办事很方便", text(news, 0, 0));
        // ME's own comment offers delete in its popup.
        assertNotNull(tap(news, 0, 0).getContentView().findViewById(R.id.comment_popup_delete));
    }

    @Test
    public void aReplyGoesToTheTappedCommentsThread() {
        portal.comments.add(comment(1, OTHER, "窗口办理很快"));
        logIn(ME);
        NewsActivity news = openNews(1);
        PopupWindow popup = tap(news, 0, 0);
        // A comment by another user offers no delete.
        assertNull(popup.getContentView().findViewById(R.id.comment_popup_delete));
        popup.getContentView().findViewById(R.id.comment_popup_reply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(109, reply.requestCode);
        assertEquals("replyComment", reply.intent.getStringExtra("commentType"));

        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, reply.intent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_et)).setText("同意");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        List<Map<String, Object>> replies = (List<Map<String, Object>>) portal.comments.get(0).get("replayComments");
        idleUntil(() -> replies.size() == 1 && comment.isFinishing());
        // A reply finishes with result 108, not the 110 that a comment gives.
        assertEquals(108, shadowOf(comment).getResultCode());
        // The stored text is the reply prefixed with @ and the replied user's name.
        assertEquals("@" + OTHER + ": 同意", replies.get(0).get("comment"));

        shadowOf(news).receiveResult(reply.intent, 108, null);
        // The reply area turns visible once result 108 makes the list show the reply.
        idleUntil(() -> row(news, 0).findViewById(R.id.comment_item_reply).getVisibility() == View.VISIBLE);
        assertEquals("@" + OTHER + ": 同意", text(news, 0, 1));

        // A reply to that reply joins the same thread.
        tap(news, 0, 1).getContentView().findViewById(R.id.comment_popup_reply).performClick();
        CommentActivity second = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(news).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) second.findViewById(R.id.comment_et)).setText("谢谢");
        second.findViewById(R.id.comment_header_righttitle).performClick();
        idleUntil(() -> replies.size() == 2 && second.isFinishing());
        // The second reply quotes ME, whose reply was tapped, yet it lands in the replies list of
        // comment 1.
        assertEquals("@" + ME + ": 谢谢", replies.get(1).get("comment"));
    }

    @Test
    public void aLikeIsCountedAndShown() {
        portal.comments.add(comment(1, OTHER, "窗口办理很快"));
        logIn(ME);
        NewsActivity news = openNews(1);
        row(news, 0).findViewById(R.id.comment_item_like_ll).performClick();
        TextView count = (TextView) row(news, 0).findViewById(R.id.comment_item_like_tv);
        // Waits for the count to read 1. The portal must then have recorded ME's UCID for comment
        // 1, and the icon must have switched to the on drawable.
        idleUntil(() -> "1".equals(count.getText().toString()));
        assertTrue(portal.praises.get(1).contains("UC" + ME));
        assertEquals(R.drawable.msg_praise_on,
                shadowOf(((ImageView) row(news, 0).findViewById(R.id.comment_item_like_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ownCommentsAndRepliesOfferDeleteAndShowDeletedOnTheirOwnRows() {
        // Comment 1 by OTHER holds ME's reply 2 and OTHER's deleted reply 4. Comment 3 by ME holds
        // OTHER's reply 5. The list puts comment 3 in row 0 and comment 1 in row 1.
        Map<String, Object> deleted = comment(4, OTHER, "我也觉得");
        deleted.put("isDeleted", 1);
        portal.comments.add(comment(1, OTHER, "窗口办理很快", comment(2, ME, "同意"), deleted));
        portal.comments.add(comment(3, ME, "材料一次就齐了", comment(5, OTHER, "赞")));
        logIn(ME);
        NewsActivity news = openNews(2);
        String gone = news.getString(R.string.comment_deleted);
        assertEquals("同意", text(news, 1, 1));
        // A reply with isDeleted 1 shows the comment_deleted text instead of its own.
        assertEquals(gone, text(news, 1, 2));

        // My comment offers delete although an other's row was bound last; deleting it marks that row
        // even when another row is tapped before the answer lands.
        tap(news, 0, 0).getContentView().findViewById(R.id.comment_popup_delete).performClick();
        assertNull(tap(news, 1, 0).getContentView().findViewById(R.id.comment_popup_delete));
        idleUntil(() -> gone.equals(text(news, 0, 0)));
        // portal.comments index 1 is comment 3, now marked deleted. Row 1's comment and the reply
        // under row 0 keep their own text.
        assertEquals(1, portal.comments.get(1).get("isDeleted"));
        assertEquals("窗口办理很快", text(news, 1, 0));
        assertEquals("赞", text(news, 0, 1));

        // My reply under an other's comment offers delete too, and only the reply shows deleted.
        tap(news, 1, 1).getContentView().findViewById(R.id.comment_popup_delete).performClick();
        idleUntil(() -> gone.equals(text(news, 1, 1)));
        // Index 0 of comment 1's replies is ME's reply 2; the comment above it stays untouched.
        assertEquals(1, ((List<Map<String, Object>>) portal.comments.get(0).get("replayComments")).get(0).get("isDeleted"));
        assertEquals("窗口办理很快", text(news, 1, 0));
    }

    @Test
    public void replyingOrWritingLoggedOutOpensTheLogin() {
        portal.comments.add(comment(1, OTHER, "窗口办理很快"));
        // Without logIn, both reply and write start LoginPwdActivity as plain starts rather than
        // for a result.
        NewsActivity news = openNews(1);
        tap(news, 0, 0).getContentView().findViewById(R.id.comment_popup_reply).performClick();
        Intent login = shadowOf(news).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), login.getComponent().getClassName());
        news.findViewById(R.id.news_comment_write).performClick();
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAbsoluteAvatarUrlIsLoadedAsItIs() {
        Map<String, Object> comment = comment(1, OTHER, "窗口办理很快");
        // The URL is already absolute, so it must be loaded without any host added in front.
        comment.put("imgUrl", "http://www.sxzwfw.gov.cn/bsp/uploadify?path=banner");
        portal.comments.add(comment);
        NewsActivity news = openNews(1);
        ImageView avatar = (ImageView) row(news, 0).findViewById(R.id.comment_item_header);
        // Picasso batches its answers on a delay of its own thread, so the clock moves while waiting.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Picasso wraps the image it loaded (not its placeholder or error image) in a PicassoDrawable.
            return "PicassoDrawable".equals(avatar.getDrawable().getClass().getSimpleName());
        });
    }

    @Test
    public void aMineRowReusedForACommentWithAnImageShowsTheImage() {
        NewsActivity news = openNews(0);
        // A separate adapter in the mine mode (true), attached to the news activity and fed two
        // items parsed by JsonUtil.
        CommentAdapter mine = new CommentAdapter(news, true);
        mine.setData(JsonUtil.getObject("{\"items\":[{\"id\":1,\"comment\":\"窗口办理很快\",\"title\":\"企业开办\"},"
                + "{\"id\":2,\"comment\":\"同意\",\"title\":\"不动产登记\",\"commentImgUrl\":\"/img/2.png\"}]}", CommentBean.class).getItems());
        ListView list = (ListView) news.findViewById(R.id.news_comment_lv);
        View row = mine.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.comment_item_mine_iv).getVisibility());
        // Item 0 has no commentImgUrl, so its image is gone. Passing that row back as convertView
        // for item 1 must make the image visible again, so a reused row must not keep GONE.
        assertEquals(View.VISIBLE, mine.getView(1, row, list).findViewById(R.id.comment_item_mine_iv).getVisibility());
    }

    @Test
    public void theConsultDetailShowsTheComplaintOrConsultPage() {
        // The token set here must appear as access_token in the loaded URL.
        MyApplication.get().setAccessToken("tok");
        for (String type : new String[]{"complain", "consults"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultDetailActivity.class)
                    .putExtra("consultId", "7").putExtra("type", type).putExtra("finsh", "mine");
            ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, intent).setup().get();
            // complain maps to complainDetail and the complaint title; any other type maps to
            // consultDetail and the consult title. The URL carries access_token and then id.
            String page = "complain".equals(type) ? "complainDetail" : "consultDetail";
            assertEquals("http://www.sxzwfw.gov.cn/mobile/complaint/" + page + "?access_token=tok&id=7",
                    shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertEquals("complain".equals(type) ? "投诉详情" : "咨询详情",
                    ((TextView) detail.findViewById(R.id.title_new)).getText().toString());
        }
    }
}
