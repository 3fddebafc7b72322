/*
 * Formats timestamps and reparses the full date-time pattern for display, using fresh China-locale
 * formatters in the device time zone for every call.
 */
package com.caldanor.shanxi.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    private static final String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String formatAllDateTime() {
        return format(ALL_FORMAT, new Date());
    }

    /**
     * @param datetime yyyy-MM-dd HH:mm:ss
     * @return 当天显示“今天 HH:mm”，否则显示 yyyy-MM-dd HH:mm
     */
    public static String showProperDatetime(String datetime) {
        try {
            Date date = new SimpleDateFormat(ALL_FORMAT, Locale.CHINA).parse(datetime);
            // Formatting both dates as yyyyMMdd compares calendar days, so any time on the current
            // day counts as today regardless of the hour.
            if (format("yyyyMMdd", date).equals(format("yyyyMMdd", new Date()))) {
                return "今天 " + format("HH:mm", date);
            }
            return format("yyyy-MM-dd HH:mm", date);
        } catch (ParseException e) {
            // Unparseable text is returned unchanged, so the caller still has something to
            // display.
            return datetime;
        }
    }

    /** 消息类别的最新推送时间 */
    public static String formatToMinute(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** 消息的推送时间 */
    public static String formatToSecond(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    private static String format(String pattern, Date date) {
        // A new formatter on every call because SimpleDateFormat keeps mutable state and cannot be
        // shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
