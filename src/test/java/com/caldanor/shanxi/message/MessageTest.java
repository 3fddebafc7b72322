/*
 * Drives the message screens end to end under Robolectric. The home top bar starts the type list,
 * a type row starts the sub-list for a result, and the sub-list's rows either toast or start the
 * news page. The shared rows helper waits until an adapter holds an expected count and then forces
 * a measure and layout, so that getChildAt returns bound rows; text and badge read views from
 * those rows. Each screen is built from an intent captured with shadowOf, so the steps must run in
 * order: capture the intent, then build the next activity from it.
 */
package com.caldanor.shanxi.message;

import static com.caldanor.shanxi.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.bean.NoticeCount;
import com.caldanor.shanxi.common.PortalTestBase;
import com.caldanor.shanxi.main.common.MainActivity;
import com.caldanor.shanxi.main.common.MessageListActivity;
import com.caldanor.shanxi.main.common.MessageSubListActivity;
import com.caldanor.shanxi.main.common.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends PortalTestBase {
    /** The rows of a list once the portal's answer is shown. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        // The wait must come before layout, because rows are created only for items the adapter
        // already holds; laying out an empty adapter leaves getChildAt returning null.
        RecyclerView recycler = (RecyclerView) activity.findViewById(id);
        idleUntil(() -> recycler.getAdapter().getItemCount() == count);
        // A RecyclerView has no child views in a test until it is measured and laid out, and the
        // fixed exact 1080x1920 size leaves room for every expected row.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The number on a type row's badge (the MsgBadgeView beside the type icon). */
    private static String badge(View row) {
        // The badge is found by position rather than by id: it is taken to be the last child of
        // the icon's parent, so adding a view after it in the row layout would make this read the
        // wrong text.
        View icon = row.findViewById(R.id.comment_image_rll);
        ViewGroup frame = (ViewGroup) icon.getParent();
        return ((TextView) frame.getChildAt(frame.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void homeMessagesOpenATypeMarkItReadAndOpenItsNews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_fragment_topbar_msg).performClick();
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), listIntent.getComponent().getClassName());

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        // Exactly three type rows are expected, and the first must be the government type showing
        // its latest message and an unread count of 2.
        RecyclerView types = rows(list, R.id.message_recycler, 3);
        View gov = types.getChildAt(0);
        assertEquals("政务消息", text(gov, R.id.comment_item_title));
        assertEquals("政务服务大厅元旦假期办公时间调整", text(gov, R.id.comment_item_content));
        assertEquals("2", badge(gov));

        gov.findViewById(R.id.message_rl).performClick();
        // The type row starts the sub-list for a result with request code 104, and the list's
        // recorded starts are then cleared so that none are left over.
        ShadowActivity.IntentForResult sub = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(104, sub.requestCode);
        shadowOf(list).clearNextStartedActivities();
        assertEquals("gov", sub.intent.getStringExtra("type"));

        ActivityController<MessageSubListActivity> subController = Robolectric.buildActivity(MessageSubListActivity.class, sub.intent).setup();
        MessageSubListActivity subList = subController.get();
        assertEquals("政务消息", text(subList.getWindow().getDecorView(), R.id.title_new));
        RecyclerView messages = rows(subList, R.id.message_sub_recycler, 2);
        // Opening the sub-list is expected to report messages 1 and 2 as read and to set
        // msgReadChanged; both are polled together because the report completes only after the
        // rows appear.
        idleUntil(() -> portal.readMessages.containsAll(Arrays.asList(1, 2)) && subList.msgReadChanged);

        // The link suffix is coloured apart from the message text.
        CharSequence content = ((TextView) messages.getChildAt(0).findViewById(R.id.comment_item_content)).getText();
        assertEquals("不动产登记业务实现全程网办，查看详情", content.toString());
        // Only the last character is searched for a colour span, and the span must start five
        // characters before the end. The text is 18 characters long, so the span starts at 13 and
        // covers the full-width comma plus the four-character link suffix.
        ForegroundColorSpan[] link = ((Spanned) content).getSpans(content.length() - 1, content.length(), ForegroundColorSpan.class);
        assertEquals(subList.getResources().getColor(R.color.title_text_color), link[0].getForegroundColor());
        assertEquals(content.length() - 5, ((Spanned) content).getSpanStart(link[0]));

        // An expired message only toasts; the other one opens its news page.
        messages.getChildAt(1).findViewById(R.id.comment_item_content).performClick();
        // The second row is expired, so tapping it only shows the msg_outofdate toast and starts
        // nothing.
        assertEquals(subList.getString(R.string.msg_outofdate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(subList).getNextStartedActivity());
        messages.getChildAt(0).findViewById(R.id.comment_item_content).performClick();
        Intent news = shadowOf(subList).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The news intent carries the message id, the type "news", and a detail URL that ends in
        // the same item code.
        assertEquals("103", news.getStringExtra("id"));
        assertEquals("news", news.getStringExtra("type"));
        assertEquals("http://www.sxzwfw.gov.cn/mobile/infoNews/infoDetail?itemCode=103", news.getStringExtra("url"));

        // Back on the type list, the read messages no longer count.
        subList.findViewById(R.id.back_iv).performClick();
        // The sub-list finishes with RESULT_OK because it marked messages read; separately built
        // activities do not pass results to each other, so the test hands the result to the list
        // with receiveResult.
        assertEquals(Activity.RESULT_OK, shadowOf(subList).getResultCode());
        shadowOf(list).receiveResult(sub.intent, Activity.RESULT_OK, null);
        // The rows are fetched again on every poll because the list reloads its counts after the
        // result, and its first row is then expected to show a badge of 0.
        idleUntil(() -> "0".equals(badge(rows(list, R.id.message_recycler, 3).getChildAt(0))));
    }

    @Test
    public void eachTypeListBuildsItsRowsOnItsOwnScreen() {
        MessageListActivity first = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView types = rows(first, R.id.message_recycler, 3);
        // Building a second type list must not redirect the first list's adapter, which still
        // builds new rows with the first activity as their context.
        Robolectric.buildActivity(MessageListActivity.class).setup();
        // A row the first list builds afterwards (e.g. while scrolling) still belongs to it.
        assertSame(first, types.getAdapter().createViewHolder(types, 0).itemView.getContext());
    }

    @Test
    public void aNoticeCountSurvivesAParcel() {
        NoticeCount.ResultBean unread = new NoticeCount.ResultBean();
        unread.setMessageNum("3");
        NoticeCount count = new NoticeCount();
        count.setResult(Collections.singletonList(unread));
        Parcel parcel = Parcel.obtain();
        // After writing, the parcel is rewound to position 0, because createFromParcel reads from
        // the current position, which is the end of the written data.
        count.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("3", NoticeCount.CREATOR.createFromParcel(parcel).getResult().get(0).getMessageNum());
        parcel.recycle();
    }

    @Test
    public void aLaunchMessageShowsItsBareTextAndOpensNothing() {
        // The intent is built directly with type "sys", bypassing the type list, and the portal
        // has a single launch message for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSubListActivity.class)
                .putExtra("type", "sys").putExtra("typeName", "系统消息");
        MessageSubListActivity subList = Robolectric.buildActivity(MessageSubListActivity.class, intent).setup().get();
        View row = rows(subList, R.id.message_sub_recycler, 1).getChildAt(0);
        assertEquals("欢迎使用山西政务服务", text(row, R.id.comment_item_content));
        // Even a message that opens nothing is reported read; its id is 3.
        idleUntil(() -> portal.readMessages.contains(3));

        row.findViewById(R.id.comment_item_content).performClick();
        // Tapping the bare text neither starts an activity nor shows a toast.
        assertNull(shadowOf(subList).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListLeftWithoutReadingReturnsNoResult() {
        // Messages 1 and 2 are marked read before the list opens, so opening it changes nothing
        // and going back finishes with RESULT_CANCELED.
        portal.readMessages.addAll(Arrays.asList(1, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSubListActivity.class)
                .putExtra("type", "gov").putExtra("typeName", "政务消息");
        MessageSubListActivity subList = Robolectric.buildActivity(MessageSubListActivity.class, intent).setup().get();
        rows(subList, R.id.message_sub_recycler, 2);
        subList.findViewById(R.id.back_iv).performClick();
        assertTrue(subList.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(subList).getResultCode());
    }
}
