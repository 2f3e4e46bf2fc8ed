/*
 * Exposes one shared instance whose init starts the interaction SDK, then asks the patch loader
 * for this package's patches with a callback that ignores every event, and then keeps the context
 * weakly. Exceptions from the first two steps are caught and dropped, and the context is stored
 * anyway.
 */
package com.bokecc.chatroom;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatRoomInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Context> contextRef;

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, which happens on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        public static ChatRoomInteractSDK INSTANCE = new ChatRoomInteractSDK();
    }

    private ChatRoomInteractSDK() {
    }

    public static ChatRoomInteractSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @Description: 初始化SDK
     * @param: Context context
     */
    public void init(Context context) {
        // If the proxy result reports isSupported, the call is handled there and nothing below
        // runs, not even storing the context.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // 初始化互动SDK
            InteractSDK.getInstance().init(context);
            // Class.forName throws ClassNotFoundException when the class is absent; the empty
            // catch absorbs it, so patch loading is skipped.
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                // This version string equals SdkConfig.VERSION_NAME.
                CCRobust.loadPatch(context, "com.bokecc.chatroom.patch", "com.bokecc.chatroom", "1.2.7", false, true, new CCRobustCallBack() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void exceptionNotify(Throwable throwable, String s) {
                    }

                    @Override
                    public void logNotify(String s, String s1) {
                    }

                    @Override
                    public void onPatchApplied(boolean b, Patch patch) {
                    }

                    @Override
                    public void onPatchFetched(boolean b, boolean b1, Patch patch) {
                    }

                    @Override
                    public void onPatchListFetched(boolean b, boolean b1, List<Patch> list) {
                    }
                });
            }
        } catch (Exception e) {
        }
        contextRef = new WeakReference<>(context);
    }
}
