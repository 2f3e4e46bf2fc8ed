/*
 * Process-wide entry point of the red packet SDK. A supported PatchProxy result replaces the whole
 * of init. Otherwise init starts the shared InteractSDK, tries to load a CCRobust patch named from
 * RedPacketConfig, and keeps the Context only weakly. Setup exceptions are swallowed, so they
 * never reach the caller.
 */
package com.bokecc.redpacket;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 红包SDK入口
 */
public class RedPacketInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakReference<Context> mReference;

    /**
     * Loaded on the first getInstance call, so the single instance is created lazily and only
     * once, with class initialization keeping that thread-safe.
     */
    private static class InstanceHolder {
        public static RedPacketInteractSDK INSTANCE = new RedPacketInteractSDK();
    }

    public static RedPacketInteractSDK getInstance() {
        return RedPacketInteractSDK.InstanceHolder.INSTANCE;
    }

    private RedPacketInteractSDK() {
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            InteractSDK.getInstance().init(context);
            // 仅在热修复库存在时加载补丁
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                CCRobust.loadPatch(context, RedPacketConfig.PACKAGE_NAME + ".patch", RedPacketConfig.PACKAGE_NAME, RedPacketConfig.VERSION_NAME, false, true, new CCRobustCallBack() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void logNotify(String s, String s1) {

                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String s) {

                    }

                    @Override
                    public void onPatchFetched(boolean b, boolean b1, Patch patch) {

                    }

                    @Override
                    public void onPatchListFetched(boolean b, boolean b1, List<Patch> list) {

                    }

                    @Override
                    public void onPatchApplied(boolean b, Patch patch) {

                    }
                });
            }
        } catch (Exception e) {

        }
        // Set after the try, so the Context is stored even when setup fails; the weak reference
        // lets the Context be collected.
        mReference = new WeakReference<>(context);
    }
}
