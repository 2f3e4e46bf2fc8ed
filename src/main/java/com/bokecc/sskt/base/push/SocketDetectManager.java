/*
 * Measures the push socket's round-trip delay with a self-rescheduling probe loop. sendDetect
 * records a send time, sends a probe through CCSocketManager and posts a 3-second timeout message.
 * The reply or the timeout posts that send time back to a main-looper handler, and recordDetect
 * turns whichever arrives first into a PushDetect entry. The timeout message also fires the next
 * probe, so a probe goes out every 3 seconds whether or not replies come back. Results are
 * uploaded in batches of 20 with an increasing index; startDetect begins the loop and stop ends
 * it.
 */
package com.bokecc.sskt.base.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bokecc.common.socket.CCSocketCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.PushDetect;
import com.bokecc.sskt.base.common.log.CCYktLogManager;

import java.util.ArrayList;

public class SocketDetectManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static class SocketDetectHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final SocketDetectManager instance = new SocketDetectManager();
    }

    public static SocketDetectManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1509, new Class[0], SocketDetectManager.class);
        if (proxyResult.isSupported) {
            return (SocketDetectManager) proxyResult.result;
        } else {
            return SocketDetectHolder.instance;
        }
    }

    private static final int MSG_DETECT_SEND = 1;
    private static final int MSG_DETECT_RECEIVE = 2;
    /**
     * Send times still waiting for a reply or a timeout; the first of the two removes the entry,
     * which limits each probe to one result.
     */
    private final ArrayList<Long> pendingSendTimes = new ArrayList();
    private final ArrayList<PushDetect> detectResults = new ArrayList<PushDetect>();
    /**
     * Batch number for uploads; startDetect resets it to 0, and the -1 set by stop blocks uploads.
     */
    private int index = 0;


    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1514, new Class[]{Message.class}, Void.TYPE).isSupported) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A timeout records a 3000 ms result if no reply came, then sends the next
                    // probe; the loop continues only from here.
                    case MSG_DETECT_SEND:
                        long sendTime = (long) msg.obj;
                        recordDetect(sendTime, true);
                        sendDetect();
                        break;
                    case MSG_DETECT_RECEIVE:
                        long receiveTime = (long) msg.obj;
                        recordDetect(receiveTime, false);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    private SocketDetectManager() {}

    public void startDetect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1510, new Class[0], Void.TYPE).isSupported) {
            Tools.log("SocketDetectManager", "startDetect");
            index = 0;
            // Any pending timeout is dropped first so a restart does not leave two probe loops
            // running.
            mHandler.removeMessages(MSG_DETECT_SEND);
            sendDetect();
        }
    }

    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1511, new Class[0], Void.TYPE).isSupported) {
            Tools.log("SocketDetectManager", "stop");
            index = -1;
            // Removing the queued timeout ends further probes, but a reply already in flight can
            // still be recorded.
            mHandler.removeMessages(MSG_DETECT_SEND);
        }
    }

    /**
     * 发送一次检测，3秒后发送下一次
     */
    private void sendDetect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], Void.TYPE).isSupported) {
            long sendTime = System.currentTimeMillis();
            Message message = mHandler.obtainMessage();
            message.what = MSG_DETECT_SEND;
            message.obj = sendTime;
            mHandler.sendMessageDelayed(message, 1000 * 3);//超过3秒未返回
            pendingSendTimes.add(sendTime);
            CCSocketManager.getInstance().pusherDetect(new CCSocketCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object object) {
                    if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 1515, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        // The reply is posted to the handler rather than recorded here, so
                        // recordDetect runs on the main looper.
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_DETECT_RECEIVE;
                        message.obj = sendTime;
                        mHandler.sendMessage(message);
                    }

                }
            });
        }
    }

    private void recordDetect(long sendTime, boolean timeout) {
        if (!PatchProxy.proxy(new Object[]{new Long(sendTime), new Byte(timeout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1513, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // contains and remove box the long to a Long; a long cannot narrow to int, so remove
            // resolves to remove(Object) and deletes the value, not an index.
            if (pendingSendTimes.contains(sendTime)) {
                pendingSendTimes.remove(sendTime);
                PushDetect detect = new PushDetect();
                detect.setT(sendTime);
                if (timeout) {
                    detect.setD(1000 * 3);
                } else {
                    // For example, a probe sent at 1000 with a reply at 1250 gives 250; when the
                    // timeout for 1000 fires at 4000, 1000 is no longer pending, so no second
                    // result is added.
                    detect.setD(System.currentTimeMillis() - sendTime);
                }
                detectResults.add(detect);
            }
            // At one probe every 3 seconds, a batch of 20 covers about a minute; a copy is
            // uploaded so the list can be cleared and refilled at once.
            if (detectResults.size() == 20) {
                if (index == -1) {
                    return;
                }
                ArrayList<PushDetect> list = new ArrayList<PushDetect>(detectResults);
                detectResults.clear();
                CCYktLogManager.uploadPushDetect(list, index);
                index++;
            }
        }
    }
}
