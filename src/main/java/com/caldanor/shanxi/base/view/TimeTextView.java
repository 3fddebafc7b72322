/*
 * Formats a millisecond timestamp relative to now. It shows "just now" under a minute, whole
 * minutes under an hour, whole hours under a day, and otherwise an absolute date and time.
 */
package com.caldanor.shanxi.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caldanor.shanxi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示相对时间：刚刚、n分钟前、n小时前，更早的显示日期
 */
public class TimeTextView extends TextView {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param time 毫秒时间
     */
    public void setTime(long time) {
        // A time in the future gives a negative diff and falls into the just-now case. The text is
        // fixed when set and does not update as time passes.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            setText(R.string.time_just_now);
        } else if (diff < HOUR) {
            // Integer division truncates, so a 119-second gap shows 1 minute.
            setText(getContext().getString(R.string.time_minutes_ago, diff / MINUTE));
        } else if (diff < DAY) {
            setText(getContext().getString(R.string.time_hours_ago, diff / HOUR));
        } else {
            setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
        }
    }
}
