package com.bokecc.sdk.mobile.live;

import android.app.Application;
import android.content.Context;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sskt.base.common.util.CCInteractSDK;

/**
 * The SDK's start: init keeps the application context and starts what the live and replay SDK
 * lean on. getInstance() is null until init has run.
 */
public class DWLiveEngine {
    /**
     * The version handed to ReportUtils.init6 below.
     */
    private static final String SDK_VERSION = "4.22.0";

    /**
     * Set once by init and never cleared, so later init calls cannot replace it.
     */
    private static DWLiveEngine instance;

    // 设备信息，请求头使用
    public static DeviceInfo deviceInfo;

    private final Context context;
    private final boolean enableX5;

    private DWLiveEngine(Context context, boolean enableX5) {
        // Always the Application passed to init, since the constructor is only called there.
        this.context = context;
        this.enableX5 = enableX5;
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param application 应用
     * @param enableLog   是否输出日志
     * @param enableX5    文档是否使用X5内核
     */
    public static synchronized void init(Application application, boolean enableLog, boolean enableX5) {
        // A second init returns here, so its enableLog and enableX5 are ignored and the lifecycle
        // callback is not registered twice.
        if (instance != null) {
            return;
        }
        instance = new DWLiveEngine(application, enableX5);
        deviceInfo = new DeviceInfo();
        application.registerActivityLifecycleCallbacks(ForegroundCallback.getInstance());
        ReportUtils.init6(application, SDK_VERSION);
        // init6 sets the application data up with logging off: the caller's choice applies
        ApplicationData.getInstance().init(application, enableLog);
        // the classroom SDK, which a multi-voice room's stream library joins through
        CCInteractSDK.getInstance().init(application);
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnableX5() {
        return enableX5;
    }
}
