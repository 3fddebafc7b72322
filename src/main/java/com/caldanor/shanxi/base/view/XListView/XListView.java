/*
 * A list view with a pull-down header for refresh and an optional click-to-load footer. The header
 * is a vertical layout inside a wrapper that is added as a non-selectable header item. Moves at
 * the top of the list change the header's height by the drag divided by 1.8, and a release past
 * the 60dp threshold calls onRefresh. Footer clicks call onLoadMore, and stopRefresh resets both
 * the refresh and the load state.
 */
package com.caldanor.shanxi.base.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.shanxi.R;

/**
 * 下拉刷新、点击加载更多的 ListView。
 * 在列表顶部下拉，松手时超过头部高度即刷新（OnXListViewListener.onRefresh），刷新完成后调用 stopRefresh()。
 */
public class XListView extends ListView {

    /**
     * Drag distance is divided by this value, so a 180px drag grows the header by 100px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerView;
    private final int headerHeight;
    private OnXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    /**
     * Only stopRefresh clears loading, so a finished load-more must also end with stopRefresh.
     */
    private boolean loading;
    /**
     * -1 means no touch is being tracked; up and cancel events set it back to -1.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        // 列表把高度 0 的头部当作自适应高度，故套一层，由外层按内层的高度显示
        LinearLayout headerWrapper = new LinearLayout(context);
        headerWrapper.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerWrapper, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(headerHeight);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer is added or removed only when the flag actually changes, so repeated calls
        // never add it twice.
        if (enable && !pullLoadEnable) {
            addFooterView(footerView, null, false);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footerView);
        }
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    public void stopRefresh() {
        refreshing = false;
        loading = false;
        footerView.setText(R.string.xlistview_footer_hint_normal);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    private void startLoadMore() {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xlistview_header_hint_loading);
        listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down event was recorded, the first event seen here becomes the starting point.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list does a move pull the header, and once the header is
                // open, upward moves shrink it too. Returning true skips the list's own scrolling
                // for that move.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getLayoutParams().height + deltaY / OFFSET_RADIO));
                    // The hint switches to the ready text once the height reaches the 60dp
                    // threshold.
                    headerHint.setText(headerView.getLayoutParams().height >= headerHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the header item pinned at the top while it resizes.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release at the top, a header at least 60dp tall is held at 60dp while
                // onRefresh runs; otherwise it closes. With no listener set it always closes.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    if (headerView.getLayoutParams().height >= headerHeight && listener != null) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(headerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // Every event except a handled header move still reaches the list's normal handling.
        return super.onTouchEvent(ev);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
