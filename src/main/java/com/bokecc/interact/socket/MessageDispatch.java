/*
 * Delivers one event's arguments to the emitter's dispatch listener on the thread that runs it,
 * the main thread when posted by ListenerEmitter. It keeps only String arguments, in their
 * original order.
 */
package com.bokecc.interact.socket;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;

public class MessageDispatch implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ListenerEmitter emitter;
    final Object[] args;
    MessageDispatch(ListenerEmitter emitter, Object[] data) {
        this.emitter = emitter;
        this.args = data;
    }
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 130, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (emitter.dispatchListener != null) {
            final ArrayList<String> dataArr = new ArrayList<String>();
            // For example, args ["x", 5, "y"] give ["x", "y"]; an argument that is not a String is
            // skipped without an error.
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    dataArr.add(args[i].toString());
                }
            }
            emitter.dispatchListener.onMessage(emitter.eventName, dataArr);
        }
    }
}
