/*
 * Checks a fixed set of permissions for an activity and, when they are missing, asks for them
 * through Permissions.request. The result is reported to a PermissionCallback. request must run
 * first, because it stores the activity and callback that showPermission and its result handler
 * read.
 */
package com.bokecc.questionnaire.ui.utils;

import android.app.Activity;

import com.bokecc.dwlivedemo.utils.Permissions;

import java.lang.ref.WeakReference;

public class PermissionRequestBean {

    private String[] permissions;
    private PermissionCallback callback;
    /**
     * Weak so a pending permission prompt does not keep a closed activity in memory.
     */
    private WeakReference<Activity> weakReference;

    public PermissionRequestBean(String[] permissions) {
        this.permissions = permissions;
    }

    public interface PermissionCallback {
        void onResult(boolean isGrantd);
    }

    private void showPermission() {
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        Permissions.request(weakReference.get(), permissions, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                // If the activity is gone, finishing or destroyed, the result is dropped and the
                // callback is never called.
                if (weakReference == null || weakReference.get() == null
                        || weakReference.get().isFinishing()
                        || weakReference.get().isDestroyed()) {
                    return;
                }
                // A result of 0 is reported as granted; any other value is reported as denied.
                if (result == 0) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    public boolean hasPermission(Activity activity) {
        return Permissions.has(activity, permissions);
    }

    public void request(Activity activity, PermissionCallback callback) {
        this.weakReference = new WeakReference<>(activity);
        this.callback = callback;
        if (!hasPermission(activity)) {
            showPermission();
        } else {
            // Already granted, so no prompt is shown and the callback runs synchronously inside
            // request.
            callback.onResult(true);
        }
    }
}
