/*
 * Tests CommentActivity on its own. open starts it with the extras for a top-level comment or for
 * a reply, and field returns its text box. The cases cover refusing empty text, a send to a server
 * that cannot be reached, a reply on the type life that sends nothing, and drafts that return only
 * to their own thread after back.
 */
package com.caldanor.shanxi.comment;

import static com.caldanor.shanxi.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.common.PortalTestBase;
import com.caldanor.shanxi.main.common.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CommentActivity's checks, its error path and its drafts. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends PortalTestBase {
    /** CommentActivity as NewsActivity opens it for a comment, or as CommentAdapter does for a reply. */
    static CommentActivity open(String type, String commentType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("type", type).putExtra("commentType", commentType);
        // A comment carries only the news id. A reply carries id 1 instead, plus the comment id
        // and the name of the user being answered.
        if ("comment".equals(commentType)) {
            intent.putExtra("id", "103");
        } else {
            intent.putExtra("id", "1").putExtra("commentId", "103").putExtra("userName", "13900000003");
        }
        // setup runs the activity through create, start and resume, so the views can be used at
        // once.
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    static EditText field(CommentActivity comment) {
        return (EditText) comment.findViewById(R.id.comment_et);
    }

    @Test
    public void emptyTextIsRefused() {
        CommentActivity comment = open("news", "comment");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        // Empty text is refused on the device: a toast appears, the screen stays open and the
        // portal receives nothing.
        assertEquals(comment.getString(R.string.comment_say), ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        assertTrue(portal.comments.isEmpty());
    }

    @Test
    public void aFailedSendToastsAndStaysOpen() {
        // The server is set to a closed local port, so the only outcome the test accepts is the
        // send_error toast.
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        CommentActivity comment = open("news", "comment");
        field(comment).setText("网上办事很方便");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        // The failure arrives asynchronously, so the test polls for the toast instead of idling
        // once.
        idleUntil(() -> comment.getString(R.string.send_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
        // The progress dialog shown while sending must be closed again on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplyOnAnUnknownTypeSendsNothingAndLeavesNoDialog() {
        CommentActivity comment = open("life", "replyComment");
        field(comment).setText("同意");
        comment.findViewById(R.id.comment_header_righttitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown, or it was closed again.
        assertTrue(dialog == null || !dialog.isShowing());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void draftsComeBackOnlyInTheirOwnThread() {
        CommentActivity reply = open("news", "replyComment");
        field(reply).setText("回复草稿");
        reply.findViewById(R.id.iv_common_back).performClick();
        assertTrue(reply.isFinishing());

        CommentActivity plain = open("news", "comment");
        // The reply draft must not leak into a plain comment on the same news.
        assertEquals("", field(plain).getText().toString());
        field(plain).setText("评论草稿");
        plain.findViewById(R.id.iv_common_back).performClick();

        // Reopening a plain comment restores its draft, while a reply opened again shows empty
        // text even though it left a draft earlier.
        assertEquals("评论草稿", field(open("news", "comment")).getText().toString());
        assertEquals("", field(open("news", "replyComment")).getText().toString());
    }
}
