/*
 * Tests the favourites screens against the portal's favourites list. favourite seeds one record;
 * three tests open MyCollectionActivity through cell(1) and wait for its list, while the last
 * drives MyCollectionAdapter directly inside a plain Activity. Both paths share
 * assertOpensTheItem, which checks that a tapped row opens InvestmentDetailActivity with extras
 * taken from the record's SXID, SXBM and SXMC fields.
 */
package com.caldanor.shanxi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.main.government.whactivity.InvestmentDetailActivity;
import com.caldanor.shanxi.main.user.MyCollectionActivity;
import com.caldanor.shanxi.main.user.adapter.MyCollectionAdapter;
import com.caldanor.shanxi.main.user.bean.WHCollectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends UserTestBase {

    private void favourite() {
        // assertOpensTheItem expects SXID to become extra id, SXBM to become code and SXMC to
        // become item_name; UCID is the same value the login test expects for this user.
        portal.favourites.add(record("SXID", "S1", "SXBM", "C1", "SXMC", "营业执照办理", "UCID", "UC7",
                "FTIME", record("time", "1764547200000")));
    }

    private static void assertOpensTheItem(Intent intent) {
        assertEquals(InvestmentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("S1", intent.getStringExtra("id"));
        assertEquals("C1", intent.getStringExtra("code"));
        assertEquals("营业执照办理", intent.getStringExtra("item_name"));
        // iscollection is "1" because the item is opened from the favourites.
        assertEquals("1", intent.getStringExtra("iscollection"));
    }

    @Test
    public void collectionListsOpensAndCancels() {
        user("abc123", true);
        favourite();
        MyCollectionActivity collection = open(MyCollectionActivity.class, cell(1));
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.rv_collection);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, collection.findViewById(R.id.no_content).getVisibility());
        View row = row(list, 0);
        assertEquals("营业执照办理", text(row, R.id.tv_item_collect_title));
        row.findViewById(R.id.rl_item_mycollect_detail).performClick();
        assertOpensTheItem(shadowOf(collection).getNextStartedActivity());

        row.findViewById(R.id.rl_item_mycollect_delet).performClick();
        // The row is removed from the adapter at once, before the portal answers; the portal's
        // favourites and the success toast are polled afterwards.
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.idleUntil(() -> portal.favourites.isEmpty() && "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCancelThatCannotReachTheServerSaysSo() {
        user("abc123", true);
        favourite();
        MyCollectionActivity collection = open(MyCollectionActivity.class, cell(1));
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.rv_collection);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The server property is pointed at an unreachable local port only after the list has
        // loaded, so the load succeeds but the cancel request fails, the failure toast shows and
        // the portal keeps its favourite.
        System.setProperty("shanxi.server", "http://127.0.0.1:1");
        row(list, 0).findViewById(R.id.rl_item_mycollect_delet).performClick();
        TestSupport.idleUntil(() -> "服务器异常,取消收藏失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, portal.favourites.size());
    }

    @Test
    public void emptyCollectionSaysSo() {
        user("abc123", true);
        MyCollectionActivity collection = open(MyCollectionActivity.class, cell(1));
        View empty = collection.findViewById(R.id.no_content);
        // With no favourites seeded, the no_content view is shown once the empty answer arrives.
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void otherCollectionAdapterOpensAndCancelsToo() {
        user("abc123", true);
        favourite();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView empty = new TextView(host);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The adapter is given the TextView it shows once no items remain.
        MyCollectionAdapter adapter = new MyCollectionAdapter(host, empty);
        // The JSON uses the same three fields as favourite, so assertOpensTheItem applies
        // unchanged.
        String json = "{\"data\":[{\"SXID\":\"S1\",\"SXBM\":\"C1\",\"SXMC\":\"营业执照办理\",\"FTIME\":{\"time\":\"0\"}}]}";
        adapter.setData(JsonUtil.getObject(json, WHCollectBean.class).getData());
        list.setAdapter(adapter);
        View row = row(list, 0);
        row.findViewById(R.id.collection_details).performClick();
        assertOpensTheItem(shadowOf(host).getNextStartedActivity());

        // The empty view is hidden first, so finding it VISIBLE afterwards proves the adapter
        // showed it when the only item was cancelled.
        empty.setVisibility(View.GONE);
        row.findViewById(R.id.collection_cancel).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        TestSupport.idleUntil(() -> portal.favourites.isEmpty());
    }
}
