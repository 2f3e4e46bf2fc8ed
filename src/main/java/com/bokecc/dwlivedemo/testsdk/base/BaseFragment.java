/*
 * Abstract fragment base that inflates the layout id given by initLayout and hands the root view
 * to initView. It keeps a reference to the host when the host is a TestActivity. It also offers
 * helpers that run work or show toasts on the main thread. toastOnUiThread and runOnUiThread
 * compare the current looper with the main looper: on the main thread they act at once, otherwise
 * they post to a Handler bound to the main looper.
 */
package com.bokecc.dwlivedemo.testsdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bokecc.dwlivedemo.testsdk.TestActivity;

/**
 * 基础fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected TestActivity testActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is any other context, so subclasses must check it before use.
        if (context instanceof TestActivity) {
            this.testActivity = (TestActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(initLayout(), container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //初始化布局
    protected abstract int initLayout();

    //初始化UI
    protected abstract void initView(View rootView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void toastOnUiThread(String msg) {
        if (!checkOnMainThread()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted task may run after the fragment has detached, so the context is
                    // checked again at run time; the direct path does not check.
                    if (getContext() != null) {
                        showToast(msg);
                    }
                }
            });
        } else {
            showToast(msg);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (!checkOnMainThread()) {
            this.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void showToast(String msg) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected boolean checkOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void showDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null message is shown as the literal text null rather than as an empty dialog.
        if (msg == null) {
            msg = "null";
        }
        builder.setMessage(msg);
        builder.show();
    }
}
