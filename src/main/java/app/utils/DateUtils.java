/*
 * Formats epoch milliseconds as an English, UTC date-time string.
 */
package app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>日期实用程序</p>
 */
public final class DateUtils {
    public final static DateUtils instance = new DateUtils();

    /**
     * 获取GMT日期
     *
     * @param time 时间（以毫秒为单位）
     * @return 格式化的时间字符串
     */
    public final String formatGmtDate(long time) {
        // The result has a short weekday, day, short month name, four-digit year, 24-hour time and
        // zone name. Locale.ENGLISH keeps the names English on any device locale. Each call builds
        // its own formatter, so no formatter state is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = simpleDateFormat.format(new Date(time));
        Intrinsics.checkNotNullExpressionValue(formatted, "simpleDateFormat.format(Date(time))");
        return formatted;
    }
}
