/*
 * Handles a lottery_complete socket message by parsing it into a LotteryAction with status 2 and
 * copying in the lottery type that the shared SocketEventHandler recorded. It then asks DWLive for
 * this viewer's win info for the lottery id. The answer goes to a LotteryWinCallback that holds
 * this listener and the action, and that callback later hands the action to the DWLiveListener on
 * the main thread.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：抽奖结束监听完善以及中奖信息获取
 *
 */
public class LotteryCompleteListener implements Emitter.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the recorded lotteryType here and the main-thread handler that LotteryWinCallback
     * posts to.
     */
    final SocketEventHandler socketEventHandler;
    final DWLiveListener listener;

    LotteryCompleteListener(SocketEventHandler socketEventHandler,
                            DWLiveListener listener) {
        this.socketEventHandler = socketEventHandler;
        this.listener = listener;

    }

    @Override
    public void call(Object... args) {
        if (PatchProxy.proxy(new Object[]{args}, this,
                changeQuickRedirect, false, 886, new Class[]{Object[].class},
                Void.TYPE).isSupported) {
            return;
        }
        String lotteryId = null;
        LotteryAction action = null;
        try {

            JSONObject obj = new JSONObject(args[0].toString());
            action = new LotteryAction(obj);
            // Status 2 marks a completed lottery; lottery_create uses 0 and lottery_cancel uses 1.
            action.setLotteryStatus(2);
            if (obj.has("roomId")) {
                String roomId = obj.getString("roomId");
            }

            if (obj.has("lotteryId")) {
                // Without this key lotteryId stays null and is still passed to getLotteryOwn.
                lotteryId = obj.getString("lotteryId");
            }
        } catch (JSONException e) {
            ELog.e("SocketEventHandler", "registLotteryCompleteListener:" + e.getLocalizedMessage());
        }
        // A parse failure leaves action null, so no win info is requested.
        if (action == null) {
            return;
        }
        // The int field reads 0 until a lottery_create has been parsed.
        action.setLotteryType(socketEventHandler.lotteryType);
        DWLive.getInstance().getLotteryOwn(lotteryId, new LotteryWinCallback(this, action));
    }
}
