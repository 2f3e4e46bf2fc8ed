package com.zalrerex.liblog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: every line goes to a file of the day under the app's cache folder, and to the console when that is
 * enabled. The lines of one room carry its token's tail so a log can be matched to a session.
 */
public class ZalreRexLogger {
    private static final String TAG = "ZalreRex";
    private static boolean consoleEnable = false;
    private static File logDir;
    private static String session = "";

    public static void setConsoleEnable(boolean enable) {
        consoleEnable = enable;
    }

    /**
     * A null context is ignored. Until init runs, lines reach the console only.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        logDir = new File(context.getCacheDir(), "zalrerex-log");
        logDir.mkdirs();
    }

    /** Tags the following lines with the session's token (its last 8 characters). */
    public static synchronized void initServerLog(String token) {
        // A 12-character token keeps its last 8. Shorter tokens are kept whole, and null gives an
        // empty tag.
        session = token == null ? "" : token.substring(Math.max(0, token.length() - 8));
    }

    public static void i(String msg) {
        write(Log.INFO, msg);
    }

    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg);
    }

    /** A line about a course; type is the caller's event number. */
    public static void i(int type, CourseInfo courseInfo, String msg) {
        // Type 3 with course 10/2/7 gives "3[10/2/7] msg"; a null course gives "3 msg".
        String course = courseInfo == null ? "" : "[" + courseInfo.courseid + "/" + courseInfo.pid + "/" + courseInfo.roomid + "]";
        write(Log.INFO, type + course + " " + msg);
    }

    /**
     * Synchronized so lines from different threads never interleave in the file.
     */
    private static synchronized void write(int priority, String msg) {
        if (consoleEnable) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        // The name is taken for each line, so every line goes to the file of the day it was
        // written.
        File file = new File(logDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + session + " " + msg + "\n");
        } catch (IOException ignored) {
            // the log can't stop the SDK
        }
    }
}
