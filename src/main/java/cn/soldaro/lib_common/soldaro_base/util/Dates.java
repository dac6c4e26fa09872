/*
 * Formats a Date with a SimpleDateFormat pattern in the device's default locale.
 */
package cn.soldaro.lib_common.soldaro_base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class Dates {

    private Dates() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is ever shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
