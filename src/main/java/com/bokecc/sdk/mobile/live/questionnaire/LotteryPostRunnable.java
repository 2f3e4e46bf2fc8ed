/*
 * Posted to the main looper by LotteryWinCallback.onSuccess, it delivers the completed action,
 * which now carries win info, to the listener of the originating LotteryCompleteListener.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class LotteryPostRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LotteryWinCallback winCallback;

    LotteryPostRunnable(LotteryWinCallback winCallback) {
        this.winCallback = winCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 889, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        winCallback.lotteryCompleteListener.listener.onLottery(winCallback.action);

    }
}
