package com.bokecc.common.application;

import android.content.Context;

import com.bokecc.common.utils.Tools;

/**
 * The SDK's process-wide state: the application context every part reads, and the log and HTTP-DNS switches.
 */
public class ApplicationData {
    /** The application context given to init; null before it. */
    public static Context globalContext;

    private static ApplicationData instance;

    private boolean logEnabled;
    private boolean httpDnsEnable;

    private ApplicationData() {
    }

    /**
     * Created lazily on first use; synchronized so two threads can't each make an instance.
     */
    public static synchronized ApplicationData getInstance() {
        if (instance == null) {
            instance = new ApplicationData();
        }
        return instance;
    }

    /** Keeps the application context; logEnabled also prints the SDK's debug lines (errors always are). */
    public void init(Context context, boolean logEnabled) {
        // Keeps the application context so no activity is held for the process. A context without
        // one is kept as given, so globalContext is never null after init.
        Context app = context.getApplicationContext();
        globalContext = app != null ? app : context;
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /** Turns HTTP-DNS on: host names are then looked up once and the address kept for the process. */
    public void initHttpDns() {
        httpDnsEnable = true;
    }

    public void setHttpDnsEnable(boolean enable) {
        httpDnsEnable = enable;
    }

    public boolean isHttpDnsEnable() {
        return httpDnsEnable;
    }

    /** The SDK is done: the log file is written out and closed. */
    public void onTerminate() {
        Tools.closeLogFile();
    }
}
