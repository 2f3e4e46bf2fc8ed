/*
 * Forwards a socket event's arguments to an InteractListener on the owner's main-thread Handler.
 * Null argument arrays are dropped, and so are calls whose second argument is null or empty; every
 * other call is wrapped in a MessageDispatch and posted.
 */
package com.bokecc.interact.socket;

import android.util.Log;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.Arrays;

public class ListenerEmitter extends InteractSocket2.InteractEmitter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final InteractListener dispatchListener;
    final InteractSocket2 owner;

    ListenerEmitter(InteractSocket2 owner,String event, InteractListener listener,
                    InteractListener dispatchListener) {
        // Qualified super call needed because InteractEmitter is an inner class of
        // InteractSocket2.
        owner.super(event,listener);
        this.owner = owner;
        this.dispatchListener = dispatchListener;
    }

    @Override
    public void call(Object... args) {
        if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 129, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.call(args);
        if (args != null) {
            try {
                LogUtils.i(owner.tag, "args:" + Arrays.toString(args));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // For example, ["a", ""] is logged and dropped, while ["a"] and an empty array are both
        // posted.
        if (args == null || (args.length > 1 && (args[1] == null || args[1].toString().isEmpty()))){
            if (args != null) {
                Log.e("InteraSocket======   \n", Arrays.toString(args)+" \n=========================");
            }
            return;
        }

        owner.handler.post(new MessageDispatch(this, args));
    }
}
