/*
 * Records and reports crashes. setBaseInfo stores the business and version and installs, once, a
 * default uncaught-exception handler. On a crash, that handler appends the trace to a file under
 * the app's files dir and then passes the crash to the handler that was there before.
 * reportExecute snapshots the base info and params under the lock, adds any saved crash text, and
 * posts it all as a JSON body. The file is deleted only when the reply's result is "OK".
 */
package com.bokecc.common.crash;

import android.util.Log;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.http.BaseRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Crash reports. setBaseInfo names the business and SDK version, and from then on a crash of the app is written
 * to the crash file (then handed on to the previous handler). reportExecute sends the base info, the business
 * parameters last set, and the crash file if one is waiting, to the crash service; the file is removed once the
 * service has taken it.
 */
public class CCCrashManager {
    private static final String CRASH_URL = "https://logger.example/api/crash";
    private static final CCCrashManager INSTANCE = new CCCrashManager();

    private String business = "";
    private String appVersion = "";
    /**
     * Holds a private copy of the caller's map, replaced as a whole by setBusinessParams.
     */
    private Map<?, ?> businessParams = new HashMap<>();
    private boolean handlerInstalled;

    private CCCrashManager() {
    }

    public static CCCrashManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBaseInfo(String business, String appVersion) {
        this.business = business;
        this.appVersion = appVersion;
        // Later calls only update business and appVersion; saveCrash reads them at crash time, so
        // the newest values are written.
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    saveCrash(thread, e);
                    if (previous != null) {
                        // Passed on after saving, so whatever the earlier handler does, such as
                        // ending the process, still happens.
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
    }

    public synchronized void setBusinessParams(Map<?, ?> params) {
        // Copied so later changes to the caller's map are not seen; a null map throws here.
        businessParams = new HashMap<>(params);
    }

    public void reportExecute() {
        Map<String, Object> report = new HashMap<>();
        // Fields are read together under the lock so a concurrent setBaseInfo cannot mix old and
        // new values.
        synchronized (this) {
            report.put("business", business);
            report.put("appver", appVersion);
            report.put("params", new JSONObject(businessParams));
        }
        report.put("platform", "android");
        report.put("time", System.currentTimeMillis());
        final File crash = crashFile();
        if (crash != null && crash.isFile()) {
            try {
                report.put("crash", new String(Files.readAllBytes(crash.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e("CCCrashManager", "crash file: " + e);
            }
        }
        // Captured so a successful reply deletes the file only if its text was actually sent.
        final boolean withCrash = report.containsKey("crash");
        BaseRequest request = new BaseRequest() {
            @Override
            public Object parserTask(String body) throws Exception {
                // A reply of {"result":"OK"} yields true; any other result yields false and keeps
                // the file for the next report.
                return "OK".equals(new JSONObject(body).optString("result"));
            }

            @Override
            public void finishTask(Object taken) {
                if (Boolean.TRUE.equals(taken) && withCrash) {
                    crash.delete();
                }
            }
        };
        // With params null and report passed as extra, BaseRequest sends report as the JSON
        // request body.
        request.onPost(CRASH_URL, null, report, null);
    }

    private static File crashFile() {
        // Before ApplicationData.init there is no context, so no path exists and crashes go
        // unsaved.
        if (ApplicationData.globalContext == null) {
            return null;
        }
        return new File(new File(ApplicationData.globalContext.getFilesDir(), "cclog"), "crash.log");
    }

    private synchronized void saveCrash(Thread thread, Throwable e) {
        File file = crashFile();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        // Opened in append mode, so several crashes pile up in one file, each starting with a line
        // of business, version, millisecond time and thread name.
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(business + " " + appVersion + " " + System.currentTimeMillis() + " " + thread.getName() + "\n");
            out.write(Log.getStackTraceString(e));
            out.write("\n");
        } catch (IOException ignored) {
        }
    }
}
