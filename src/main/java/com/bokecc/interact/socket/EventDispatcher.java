/*
 * Runs on the main looper and passes the event name and the first argument, as a string, to the
 * emitter's callback.
 */
package com.bokecc.interact.socket;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class EventDispatcher implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CallbackEmitter emitter;
    final Object[] args;

    EventDispatcher(CallbackEmitter emitter, Object[] args) {
        this.emitter = emitter;
        this.args = args;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE).isSupported) {
            // args[0] is non-null here because CallbackEmitter posts only events whose first
            // argument is non-empty; a null callback drops the event.
            if (emitter.back != null) {
                emitter.back.onResult(emitter.eventName, args[0].toString());
            }
        }

    }
}
