/*
 * Provides a process-wide singleton that starts up the SDK. init tries to load hot patches, stores
 * the context, sets crash-report info, initializes application data, HTTP DNS and the HTTP client,
 * and installs a fresh VM policy. getContext returns null until init has run. onTerminate hands
 * shutdown to ApplicationData.
 */
package com.bokecc.sskt.base.common.util;

import android.content.Context;
import android.os.StrictMode;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.BuildConfig;
import com.bokecc.sskt.base.common.network.OkhttpNet.OKHttpUtil;

import java.util.List;

public class CCInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mReference;

    public static CCInteractSDK getInstance() {
        return SingletonHolder.instance;
    }

    private CCInteractSDK() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM makes that
     * initialization thread-safe.
     */
    private static class SingletonHolder {
        public static CCInteractSDK instance = new CCInteractSDK();
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1127,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // 热修复SDK
        try {
            // Class.forName throws rather than returning null when the class is absent; the catch
            // below lets init continue without patches.
            if(Class.forName("com.bokecc.ccrobust.CCRobust") != null){
                // All callbacks are empty, so patch results and errors are neither logged nor
                // acted on.
                CCRobust.loadPatch(context, "com.bokecc.sskt.base.patch", "com.bokecc.sskt.base", "6.35.0",false, true, new CCRobustCallBack() {

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {

                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {

                    }

                    @Override
                    public void exceptionNotify(Throwable t,String where) {

                    }

                    @Override
                    public void logNotify(String log,String level) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stored only after patch loading, so getContext returns null if called before init.
        mReference = context;
        CCCrashManager.getInstance().setBaseInfo("3001", "6.35.0");
        ApplicationData.getInstance().init(context, BuildConfig.LOG_ENABLED);
        ApplicationData.getInstance().initHttpDns();
        OKHttpUtil.init();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built from a fresh builder, replacing whatever VM policy was active
        // before.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Tools.log("初始化CCInteractSDK");
    }

    public Context getContext() {
        return mReference;
    }

    public void onTerminate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1128, new Class[]{}, void.class).isSupported) {
            return;
        }
        // Only ApplicationData is shut down; the stored context and the HTTP setup are left as
        // they are.
        ApplicationData.getInstance().onTerminate();
    }
}
