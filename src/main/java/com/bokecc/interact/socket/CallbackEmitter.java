/*
 * Relays one socket event to a ModelCallBack: call logs through the base emitter, drops empty
 * payloads, and posts an EventDispatcher to the owner's main-thread handler.
 */
package com.bokecc.interact.socket;

import com.bokecc.interact.ModelCallBack;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class CallbackEmitter extends InteractSocket.InteractEmitter {
   public static ChangeQuickRedirect changeQuickRedirect;
   final InteractSocket owner;
   final ModelCallBack back;

   /**
    * owner.super binds the inner superclass to that socket; dispatch later reads back, which is
    * set from the fourth argument.
    */
   CallbackEmitter(final InteractSocket owner, String event, ModelCallBack back, ModelCallBack modelCallBack) {
       owner.super(event, back);
       this.owner = owner;
       this.back = modelCallBack;
   }

   @Override
   public void call(final Object... args) {
       if(!PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 98, new Class[]{Object[].class}, Void.TYPE).isSupported){
            super.call(args);
            // Drops events with no arguments or with a null or empty first argument.
            if (args.length == 0 || args[0] == null || args[0].toString().isEmpty())
            return;
            owner.mainHandler.post(new EventDispatcher(this, args));
       }
    }
}
