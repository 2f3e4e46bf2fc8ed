/*
 * A process-wide entry point that initializes the interaction layer and tries to load runtime
 * patches for this library. getInstance returns one shared instance created by the nested holder
 * class. init passes the Context to InteractSDK, requests patches through CCRobust, and then keeps
 * a weak reference to the Context.
 */
package com.bokecc.commerce;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommerceInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Context> contextRef;

    private CommerceInteractSDK() {
    }

    public static CommerceInteractSDK getInstance() {
        // The holder class is initialized on first access, so the instance is created lazily and
        // only once, under the JVM's class-initialization lock.
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            InteractSDK.getInstance().init(context);
            // Class.forName throws instead of returning null when the class is missing, so the
            // catch below is what skips patch loading. A failure inside InteractSDK init also
            // skips it.
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null)
                CCRobust.loadPatch(context, "com.bokecc.commerce.patch", "com.bokecc.commerce", "1.2.8", false, true, new CCRobustCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patchList) {

                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {

                    }

                    @Override
                    public void logNotify(String log, String where) {

                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String where) {

                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the Context is kept even when initialization or patch
        // loading threw.
        contextRef = new WeakReference<>(context);
    }

    private static class InstanceHolder {
        public static CommerceInteractSDK instance = new CommerceInteractSDK();
    }
}
