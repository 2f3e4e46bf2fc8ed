/*
 * Receives the result of DWLive.getLotteryOwn for a completed lottery. On success it attaches the
 * win info to the action and marks it as having a lottery. If DWLive has repetition checks on, it
 * filters out a repeated action. It then posts a LotteryPostRunnable to the SocketEventHandler's
 * main-thread handler, so onLottery runs there. On error it only logs, so the listener hears
 * nothing about that completion.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;

public class LotteryWinCallback implements BaseCallback<LotteryWinInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final LotteryCompleteListener lotteryCompleteListener;
    final LotteryAction action;

    LotteryWinCallback(LotteryCompleteListener lotteryCompleteListener, LotteryAction action) {
        this.lotteryCompleteListener = lotteryCompleteListener;
        this.action = action;
    }

    @Override
    public void onSuccess(LotteryWinInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this,
                changeQuickRedirect, false, 888, new Class[]{LotteryWinInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        // LotteryCompleteListener only builds this callback after its own null check on the
        // action.
        if (action != null) {
            action.setLotteryWinInfo(data);
            action.setHaveLottery(true);
            // With repetition checks off, every success is forwarded and DWLive's stored action is
            // left untouched.
            if (DWLive.getInstance().getLotteryRepetition()) {
                // The equality check runs after the win info is set, so it compares the completed
                // action against the stored one. When none is stored yet, it becomes the stored
                // action.
                LotteryAction lotteryAction = DWLive.getInstance().getLotteryAction();
                if (lotteryAction != null && lotteryAction.equals(action)) {
                    ELog.e("SocketEventHandler", "registLotteryCancelListener:" +
                            "LotteryAction repeats");
                    // A duplicate returns before anything is posted, so the listener gets no
                    // onLottery for it.
                    return;
                } else {
                    DWLive.getInstance().setLotteryAction(action);
                }
            }
            // Posting moves the listener call onto the main thread, whichever thread delivers the
            // win-info result.
            lotteryCompleteListener.socketEventHandler.handler.post(
                    new LotteryPostRunnable(LotteryWinCallback.this));
        }
    }

    @Override
    public void onError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this,
                changeQuickRedirect, false, 887, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        ELog.e("SocketEventHandler", "registLotteryCompleteListener:" + error);
    }
}
