/*
 * Places one inflated content view between a header created in code for pull-to-refresh and a
 * footer for load-more. Touch interception claims a downward drag only when the content is at its
 * top and no conflicting task is running. onTouchEvent then grows the header by half the finger
 * movement and, on release, either starts a refresh or collapses the header. Reaching the bottom
 * of a RecyclerView while scrolling down starts load-more. Nothing happens until init is called,
 * and stopRefresh or stopLoadMore must be called to clear the busy flags.
 */
package com.caldanor.shanxi.base.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的布局，内容为布局中的 RecyclerView 子 View（getContentView()）。
 * 用 init(new RefreshOptionsBuilder(listener)...) 设置；刷新或加载完成后调用 stopRefresh() / stopLoadMore()。
 */
public class RefreshLoadMoreLayout extends LinearLayout {

    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;
    private final int touchSlop;
    private View contentView;
    private RefreshOptionsBuilder options;
    private boolean canLoadMore;
    /**
     * refreshing and loadingMore are cleared only by stopRefresh and stopLoadMore; unless
     * multiTask is set, each one blocks the other from starting.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private float lastY;

    public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60dp is both the refresh threshold and the height held while refreshing; the footer also
        // uses it as its minimum height.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(R.string.xlistview_header_hint_normal);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(headerHeight);
        footerView.setText(R.string.xlistview_header_hint_loading);
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's first child at inflation is the content. It gets zero height and weight 1
        // so it fills whatever space the header and footer leave.
        contentView = getChildAt(0);
        contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The header goes in at index 0 with zero height, hidden until pulled.
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means the content scrolled downward, and canScrollVertically(1) being
                    // false means the bottom has been reached.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void init(RefreshOptionsBuilder options) {
        this.options = options;
        canLoadMore = options.canLoadMore;
    }

    public View getContentView() {
        return contentView;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        // The finish time is saved under the key class's name and shown on the next pull.
        if (options != null && options.timeKey != null) {
            String time = new SimpleDateFormat(options.timeFormat, Locale.CHINA).format(new Date());
            preferences().edit().putString(options.timeKey.getName(), time).apply();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private void startLoadMore() {
        // Ignored before init, while disabled, while a load is already running, or during a
        // refresh unless multiTask allows both.
        if (options == null || !canLoadMore || loadingMore || (refreshing && !options.multiTask)) {
            return;
        }
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        options.listener.onLoadMore();
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamps negative heights from upward drags to zero.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private boolean canPull() {
        // canScrollVertically(-1) being false means the content is at its top, so a downward drag
        // pulls the header instead of scrolling.
        return options != null && options.canRefresh && !refreshing
                && !(loadingMore && !options.multiTask) && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag must move past the touch slop from the down point. Returning true hands
                // the rest of the gesture to onTouchEvent, and lastY is reset so the header grows
                // only from this point.
                if (ev.getY() - downY > touchSlop && canPull()) {
                    lastY = ev.getY();
                    CharSequence hint = getContext().getText(R.string.xlistview_header_hint_normal);
                    if (options.timeKey != null) {
                        String time = preferences().getString(options.timeKey.getName(), null);
                        if (time != null) {
                            // The saved last refresh time, if there is one, is added on a second
                            // line.
                            hint = hint + "\n" + getContext().getString(R.string.xlistview_header_last_time, time);
                        }
                    }
                    headerView.setText(hint);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement is applied; for example, a 200px drag down grows the
                // header by 100px, and dragging up shrinks it no lower than zero.
                setHeaderHeight((int) (headerView.getLayoutParams().height + (ev.getY() - lastY) / 2));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing at 60dp or more starts a refresh and holds the header at that height;
                // a shorter pull springs back to zero.
                if (headerView.getLayoutParams().height >= headerHeight) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                    headerView.setText(R.string.xlistview_header_hint_loading);
                    options.listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                // Returning true for every event keeps this layout receiving the rest of the
                // gesture.
                return true;
        }
    }

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 刷新选项
     */
    public static class RefreshOptionsBuilder {
        private final OnRefreshLoadMoreListener listener;
        private boolean canRefresh = true;
        private boolean canLoadMore = true;
        private boolean multiTask;
        private Class<?> timeKey;
        private String timeFormat;

        public RefreshOptionsBuilder(OnRefreshLoadMoreListener listener) {
            this.listener = listener;
        }

        public RefreshOptionsBuilder canRefresh(boolean canRefresh) {
            this.canRefresh = canRefresh;
            return this;
        }

        public RefreshOptionsBuilder canLoadMore(boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
            return this;
        }

        /**
         * 下拉时显示上次刷新时间；时间按 key 的类名保存，以 dateFormat 格式显示
         */
        public RefreshOptionsBuilder showLastRefreshTime(Class<?> key, String dateFormat) {
            this.timeKey = key;
            this.timeFormat = dateFormat;
            return this;
        }

        /** 允许刷新与加载更多同时进行 */
        public RefreshOptionsBuilder multiTask() {
            this.multiTask = true;
            return this;
        }
    }
}
