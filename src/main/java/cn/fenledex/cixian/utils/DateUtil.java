/*
 * Formats a date as a four-digit year, month and day joined by hyphens, using a new formatter on
 * each call.
 */
package cn.fenledex.cixian.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String DateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
