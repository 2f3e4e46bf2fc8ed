/*
 * Process-wide entry point for the like module, created lazily through a holder class on the first
 * getInstance call. init starts the shared InteractSDK, then asks CCRobust to fetch and apply a
 * patch keyed by the interact app id and this module's version name, and finally keeps the context
 * only weakly.
 */
package com.bokecc.like;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class LikeInteractSDK {

    private WeakReference<Context> contextRef;

    public static LikeInteractSDK getInstance() {
        return LikeInteractSDK.InstanceHolder.instance;
    }

    public void init(Context context) {
        try {
            InteractSDK.getInstance().init(context);
            //Robust初始化
            String patchAppId = "com.bokecc.interact";
            String patchVersion = BuildConfig.VERSION_NAME;
            // If the CCRobust class cannot be loaded, forName throws and the catch below skips
            // patching; every callback is empty, so patch results are not observed.
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                CCRobust.loadPatch(context, "com.bokecc.interact.patch", patchAppId, patchVersion, false, true, new CCRobustCallBack() {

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
                    public void exceptionNotify(Throwable error, String where) {
                    }

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                    }
                });
            }
        } catch (Exception e) {
        }


        // This runs even when the setup above threw, since the exception is swallowed.
        contextRef = new WeakReference<>(context);
    }

    private static class InstanceHolder {
        public static LikeInteractSDK instance = new LikeInteractSDK();
    }

    private LikeInteractSDK() {
    }
}
