/*
 * Collapses long text to three lines, with a toggle below it that switches between expanded and
 * collapsed. Text changes and toggle clicks set relayout. The next measure pass then measures the
 * text with no line limit to count its lines, and only after that decides whether to show the
 * toggle and clamp the lines. Inside lists, a shared SparseBooleanArray keyed by position keeps
 * each row's state across view recycling.
 */
package com.caldanor.shanxi.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;

/**
 * 可展开收起的文字：超过 3 行时收起，并显示“展开/收起”。
 * 布局中的子 View：@id/expandable_text（正文）与 @id/expand_collapse（展开/收起）。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;
    /**
     * Set by setText and by clicks, and consumed by the next onMeasure, so ordinary layout passes
     * skip the double measurement.
     */
    private boolean relayout;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        toggleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        // Measuring with no line limit gives the true line count; with three lines or fewer the
        // toggle stays hidden and the text shows in full.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? R.string.expand_text : R.string.collapse_text);
        toggleView.setVisibility(VISIBLE);
        // Measures again because the max lines and the toggle's visibility changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * 列表中使用：各行的展开状态保存在 collapsedStatus 中
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // Rows with no saved state start collapsed.
        collapsed = collapsedStatus.get(position, true);
        setText(text);
    }
}
