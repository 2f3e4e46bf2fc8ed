/*
 * Offers one lazily created shared instance whose init starts the interact SDK, then loads patches
 * for this library through CCRobust, and finally keeps a weak reference to the given Context. Any
 * exception from the first two steps is swallowed, so init itself never throws.
 */
package com.bokecc.gift;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class GiftInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakReference<Context> contextRef;

    /**
     * The JVM initializes this holder only on the first getInstance call, so the single instance
     * is created lazily and only once, without explicit locking.
     */
    private static class InstanceHolder {
        public static GiftInteractSDK instance = new GiftInteractSDK();

        private InstanceHolder() {
        }
    }

    private GiftInteractSDK() {
    }

    public static GiftInteractSDK getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        // When the proxy result reports the call as supported, all of init is skipped, including
        // storing the context.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            //初始化 Interact SDK
            InteractSDK.getInstance().init(context);
            //初始化Robust SDK
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                // The version string passed here matches VERSION_NAME in GiftConfig2.
                CCRobust.loadPatch(context, "com.bokecc.gift.patch", "com.bokecc.gift", "1.2.7",
                        false, true, new CCRobustCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void logNotify(String log, String priority) {
                            }

                            @Override
                            public void exceptionNotify(Throwable e, String classMethodName) {
                            }

                            @Override
                            public void onPatchListFetched(boolean isSuccess, boolean isPatchRequired, List<Patch> patches) {
                            }

                            @Override
                            public void onPatchFetched(boolean isSuccess, boolean isNewPatch, Patch patch) {
                            }

                            @Override
                            public void onPatchApplied(boolean isSuccess, Patch patch) {
                            }
                        });
            }

        } catch (Exception e) {
        }

        // Assigned after the try block, so it is set even if either SDK failed to initialize; the
        // weak reference does not keep the Context alive.
        contextRef = new WeakReference<>(context);
    }
}
