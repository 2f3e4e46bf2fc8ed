/*
 * Singleton whose init does its work only once per process, guarded by the static isInit flag.
 * That first call initializes ApplicationData with the context, tries to load patches for this
 * package through CCRobust, and keeps the context only through a WeakReference. The patch
 * callbacks are all empty, so the outcome of patch loading is not acted on.
 */
package com.bokecc.interact;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.common.application.ApplicationData;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * CC互动消息通道接入sdk
 <pre>
 使用前需先调用InteractSDK.getInstance.init(Context)
 此方法接受长链接模块，向IM通道发送消息及接受IM通道消息
 </pre>
 */
public class InteractSDK {

    public static boolean isInit = false;

    private WeakReference<Context> contextRef;

    /**
     * The instance is built when InstanceHolder is first loaded, which happens once, on the first
     * getInstance call.
     */
    public static InteractSDK getInstance() {
        return InstanceHolder.instance;
    }

    public void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit) {
            return;
        }

        // Set before the setup work, so a call that fails partway still marks the SDK as
        // initialized, and a retry returns without redoing it.
        isInit = true;
        ApplicationData.getInstance().init(context, false);

        // robust热修复初始化
        try {
            // If the class is absent, Class.forName throws and the empty catch below skips patch
            // loading; contextRef is still set afterwards.
            Class<?> clazz = Class.forName("com.bokecc.ccrobust.CCRobust");
            if (clazz != null) {
                CCRobust.loadPatch(context, "com.bokecc.interact.patch", "com.bokecc.interact", "1.2.7", false, true, new CCRobustCallBack() {
                    @Override
                    public void onPatchFetched(boolean b, boolean b1, Patch patch) {

                    }

                    @Override
                    public void onPatchApplied(boolean b, Patch patch) {

                    }

                    @Override
                    public void logNotify(String s, String s1) {

                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String s) {

                    }

                    @Override
                    public void onPatchListFetched(boolean b, boolean b1, List<Patch> list) {

                    }
                });
            }
        } catch (Exception e) {}
        contextRef = new WeakReference<>(context);
    }

    private static class InstanceHolder {
        public static InteractSDK instance = new InteractSDK();
    }

    private InteractSDK() {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
