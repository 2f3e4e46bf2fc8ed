package com.bokecc.dwlivedemo.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Runtime permissions. request() answers through the callback: 0 when every permission is granted, else the
 * number refused. The callers do not forward onRequestPermissionsResult, so a headless fragment added to the
 * activity asks and collects the results itself.
 */
public final class Permissions {
    private static final String TAG = "dwlivedemo.Permissions";

    public interface Consumer<T> {
        void accept(T t);
    }

    private Permissions() {
    }

    /**
     * True only if every permission is granted. An empty array gives true, so request() answers 0
     * at once.
     */
    public static boolean has(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity, String[] permissions, Consumer<Integer> callback) {
        if (has(activity, permissions)) {
            callback.accept(0);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state. The request itself starts in the fragment's onCreate.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Asks once when it is added, hands the count of refusals on and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Consumer<Integer> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system after the process was gone: nobody waits for the answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is fixed; each fragment makes only this one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            // An empty result means the request was interrupted, so every permission counts as
            // refused.
            int refused = grantResults.length == 0 ? permissions.length : 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    refused++;
                }
            }
            // The manager can be null once the fragment is detached. The callback still runs
            // afterwards, whether or not the removal could be queued.
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            callback.accept(refused);
        }
    }
}
