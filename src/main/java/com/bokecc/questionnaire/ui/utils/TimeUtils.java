/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, such as "HH:mm", in the default
 * locale and time zone; a new formatter is made for each call.
 */
package com.bokecc.questionnaire.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
