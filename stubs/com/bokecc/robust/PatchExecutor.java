// Stand-in for the hot-fix library (not served): fetches the patch list and checks each patch on its own thread,
// but loading patch code is not supported here, so every patch is reported as not applied and no redirect is set.
package com.bokecc.robust;

import android.content.Context;

import java.util.List;

public class PatchExecutor extends Thread {
    public interface ThreadEndListener {
        void onThreadEnd();
    }

    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack robustCallBack;
    private ThreadEndListener threadEndListener;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    public void setOnThreadEndListener(ThreadEndListener listener) {
        this.threadEndListener = listener;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            for (Patch patch : patches) {
                if (patchManipulate.ensurePatchExist(patch)) {
                    robustCallBack.onPatchApplied(patch(patch), patch);
                }
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor,method:run");
        } finally {
            if (threadEndListener != null) {
                threadEndListener.onThreadEnd();
            }
        }
    }

    private boolean patch(Patch patch) {
        if (!patchManipulate.verifyPatch(context, patch)) {
            robustCallBack.logNotify("verifyPatch failure, patch info:" + patch.getName(), "class:PatchExecutor,method:patch");
            return false;
        }
        robustCallBack.logNotify("loading patch code is not supported, patch info:" + patch.getName(), "class:PatchExecutor,method:patch");
        return false;
    }
}
