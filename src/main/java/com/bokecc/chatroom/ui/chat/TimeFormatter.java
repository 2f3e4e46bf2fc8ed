/*
 * Formats times as text with SimpleDateFormat: the current time as HH:mm:ss, an epoch-millisecond
 * value in a pattern the caller gives, and a message timestamp that drops its date part when it
 * falls on today.
 */
package com.bokecc.chatroom.ui.chat;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TIME_FORMAT = "HH:mm:ss";
    public final static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared instance used only by formatMessageTime; the other methods build a new formatter on
     * each call.
     */
    private static SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public static String getCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 422, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    public static String formatTime(long time, String format) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, 423, new Class[]{Long.TYPE, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // format(Object) receives the long boxed as a Number and reads it as milliseconds since
        // the epoch.
        return new SimpleDateFormat(format).format(time);
    }

    // Messages from today show only the time; a non-numeric input is cut down to its first two ':' parts
    public static String formatMessageTime(String timeString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeString}, null, changeQuickRedirect, true, 424, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // timeString is read as epoch milliseconds, and any parse or formatting exception goes
            // to the catch below.
            Date date = new Date(Long.parseLong(timeString));
            String newDate = MINUTE_FORMAT.format(date);
            Date nowDate = new Date(System.currentTimeMillis());
            String nowTime = MINUTE_FORMAT.format(nowDate);
            // Compares the yyyy/MM/dd text before the first space of both strings. A message from
            // 14:05 today yields " 14:05", leading space included, while one from another day
            // keeps the full yyyy/MM/dd HH:mm form.
            if (TextUtils.equals(newDate.substring(0, newDate.indexOf(" ")), nowTime.substring(0, nowTime.indexOf(" ")))) {
                return newDate.substring(newDate.indexOf(" "), newDate.length());
            } else {
                return newDate;
            }
        } catch (Exception e) {
            // For example, "12:34:56" yields "12:34".
            String[] split = timeString.split(":");
            return split[0] + ":" + split[1];
        }
    }
}
