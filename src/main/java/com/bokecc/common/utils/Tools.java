/*
 * Shared helpers for the SDK: logging to logcat and to a size-capped file, toasts on the main
 * thread, string resources, app and device facts, storage paths, MD5 and random strings. File
 * writes go through one single-thread executor, which is the only thread that touches the open
 * writer. So lines land in call order, and work queued by closeLogFile or afterLogWritten runs
 * only after the lines queued before it are written. Most helpers read
 * ApplicationData.globalContext; some return a fallback while it is null, and the others need
 * ApplicationData.init to have run first.
 */
package com.bokecc.common.utils;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.bokecc.common.application.ApplicationData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's helpers: logging (to logcat and to the SDK's log file, which the log managers upload), toasts,
 * resources and device facts. All of them read the context given to ApplicationData.init.
 */
public class Tools {
    private static final String TAG = "CCSDK";
    /** The log file is started again when it grows past this size. */
    private static final long LOG_FILE_LIMIT = 2 * 1024 * 1024;
    /**
     * One thread keeps file writes in submission order and keeps logFile on a single thread.
     */
    private static final ExecutorService LOG_WRITER = Executors.newSingleThreadExecutor();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Only read and written on LOG_WRITER's thread; null means the next line must open the file.
     */
    private static Writer logFile;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        logd(tag, msg);
    }

    public static void logd(String tag, String msg) {
        // Logcat output follows the log switch, but the line always goes to the file once a
        // context is set.
        if (ApplicationData.getInstance().isLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
        writeLog("D", tag, msg);
    }

    public static void logi(String tag, String msg) {
        if (ApplicationData.getInstance().isLogEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
        writeLog("I", tag, msg);
    }

    public static void logw(String tag, String msg) {
        if (ApplicationData.getInstance().isLogEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
        writeLog("W", tag, msg);
    }

    /**
     * Errors reach logcat even when logging is switched off.
     */
    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        writeLog("E", tag, msg);
    }

    public static void handleException(Throwable e) {
        handleException(TAG, e);
    }

    public static void handleException(String tag, Throwable e) {
        loge(tag, Log.getStackTraceString(e));
    }

    /** The SDK's log file, under the app's files folder; null before ApplicationData.init. */
    public static File getLogFile() {
        // Before init there is no files folder, so writeLog drops the line.
        if (ApplicationData.globalContext == null) {
            return null;
        }
        return new File(new File(ApplicationData.globalContext.getFilesDir(), "cclog"), "sdk.log");
    }

    private static void writeLog(final String level, final String tag, final String msg) {
        final File file = getLogFile();
        if (file == null) {
            return;
        }
        // The timestamp is taken on the calling thread, so it shows when the line was logged, not
        // when it was written; each call builds its own SimpleDateFormat because that class is not
        // thread-safe.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        LOG_WRITER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The size is read from disk for every line, so the file is reopened at the
                    // first line, after closeLogFile, and as soon as it passes 2 MiB.
                    if (logFile == null || file.length() > LOG_FILE_LIMIT) {
                        closeQuietly();
                        // Creates the cclog folder on first use; FileWriter fails if the parent is
                        // missing.
                        file.getParentFile().mkdirs();
                        // Appends while the file is within the limit, so a reopen after
                        // closeLogFile continues it; a file of 2,097,153 bytes is opened without
                        // append, which empties it before this line is written.
                        logFile = new FileWriter(file, file.length() <= LOG_FILE_LIMIT);
                    }
                    logFile.write(line);
                    logFile.flush();
                } catch (IOException e) {
                    // A failed write goes only to logcat, and the line is lost.
                    Log.e(TAG, "log file: " + e);
                }
            }
        });
    }

    /** Writes out and closes the log file (it opens again at the next line). */
    public static void closeLogFile() {
        // Queued behind the pending writes, so every line logged before this call is written
        // before the file closes.
        LOG_WRITER.execute(new Runnable() {
            @Override
            public void run() {
                closeQuietly();
            }
        });
    }

    /** Runs after the lines logged so far are in the log file. */
    public static void afterLogWritten(Runnable task) {
        // The single-thread executor runs tasks in submission order, so the task sees the file
        // with all earlier lines flushed.
        LOG_WRITER.execute(task);
    }

    private static void closeQuietly() {
        if (logFile != null) {
            try {
                logFile.close();
            } catch (IOException ignored) {
            }
            // Cleared so the next writeLog opens the file again.
            logFile = null;
        }
    }

    public static void showToast(String msg) {
        showToast(msg, false);
    }

    public static void showToast(final String msg, final boolean isLong) {
        // A null or empty message, or no context yet, shows nothing.
        if (ApplicationData.globalContext == null || msg == null || msg.length() == 0) {
            return;
        }
        // Posting to the main looper lets callers on any thread show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationData.globalContext, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getString(int resId) {
        // Needs ApplicationData.init first; with no context this call throws.
        return ApplicationData.globalContext.getString(resId);
    }

    /** The host app's version name, "" when unknown. */
    public static String getVersionName() {
        try {
            String name = ApplicationData.globalContext.getPackageManager()
                    .getPackageInfo(ApplicationData.globalContext.getPackageName(), 0).versionName;
            // versionName may be unset in the manifest; any lookup failure, including a missing
            // context, also gives "".
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's ANDROID_ID, "" when unknown. */
    public static String getAndroidID() {
        if (ApplicationData.globalContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(ApplicationData.globalContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    private static DisplayMetrics displayMetrics() {
        return ApplicationData.globalContext.getResources().getDisplayMetrics();
    }

    /** The shared storage root when it is mounted, else the app's files folder. */
    public static String getRootPath() {
        // Uses the shared storage root only while it is mounted read-write; otherwise falls back
        // to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return ApplicationData.globalContext.getFilesDir().getAbsolutePath();
    }

    /** Bytes free for this app on the volume holding path. */
    public static long getSdcardFreeSize(String path) {
        // getUsableSpace gives 0 when the path names no partition, for example a path that does
        // not exist.
        return new File(path).getUsableSpace();
    }

    /** The lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String getMD5Str(String str) {
        try {
            // A null str throws here and is caught, so the caller gets an IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /** length random lower-case letters and digits. */
    public static String getRandom(int length) {
        // A negative length throws NegativeArraySizeException here; 0 gives "".
        StringBuilder s = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly from the 36 letters and digits.
            s.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return s.toString();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
