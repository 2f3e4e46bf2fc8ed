/*
 * Adds the live room's socket commands to BaseLiveManager: live:start and live:stop go to the
 * LiveOperatorsDispatcher, video:desktop to the VideoDispatcher, member:kick and member:forceout
 * to their listeners. init must come before the init data succeeds, since postInitSuccess throws
 * without a LiveOperatorsDispatcher. init also subscribes to network changes, which restart the
 * camera stream during a class. After init succeeds, getPageCommand is called for a current page,
 * and a class already on is started for this user.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.brocast.NetworkConnectChangedReceiver;
import com.zalrerex.sdk.brocast.interfaces.NetworkChangeObserver;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.presenter.BaseLiveManager;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.utils.NetMonitor;

import org.json.JSONObject;

/**
 * The live room as the live SDK shows it: the class's start and end, the teacher's video (camera or desktop), the
 * whiteboard's pages, the user kicked or entering elsewhere, and the stream's lines.
 */
public class LiveManager extends BaseLiveManager implements NetworkChangeObserver {
    private final CdnSwitchModel cdnSwitchModel = new CdnSwitchModel();
    protected VideoDispatcher videoDispatcher;
    protected LiveOperatorsDispatcher liveOperatorsDispatcher;
    private OnMemberKickListener onMemberKickListener;
    private OnMemberForceoutListener onMemberForceoutListener;
    /** the room's like total when it was entered */
    private int likeTotal;

    public LiveManager(Context context) {
        super(context);
    }

    /**
     * Stores the collaborators that the socket handlers and postInitSuccess read, and starts the
     * network-change updates that release() stops.
     */
    public void init(WhiteboardPresenterImpl whiteboard, VideoDispatcher videoDispatcher,
                     LiveOperatorsDispatcher liveOperatorsDispatcher) {
        this.whiteboardDispatcher = whiteboard;
        this.videoDispatcher = videoDispatcher;
        this.liveOperatorsDispatcher = liveOperatorsDispatcher;
        NetworkConnectChangedReceiver.addNetworkChangeObserver(this);
        NetworkConnectChangedReceiver.register(mContext);
    }

    public void setOnMemberKickListener(OnMemberKickListener listener) {
        onMemberKickListener = listener;
    }

    public void setOnMemberForceoutListener(OnMemberForceoutListener listener) {
        onMemberForceoutListener = listener;
    }

    @Override
    protected void initSocketListener() {
        super.initSocketListener();
        onArgs("live:start", args -> {
            // Start is forwarded only while liveStatus isn't "start", and stop only while it is,
            // so a repeat of the current state is dropped.
            if (liveOperatorsDispatcher != null && !"start".equals(liveStatus)) {
                liveOperatorsDispatcher.liveStart(args);
            }
        });
        onArgs("live:stop", args -> {
            if (liveOperatorsDispatcher != null && "start".equals(liveStatus)) {
                liveOperatorsDispatcher.liveStop();
            }
        });
        onArgs("video:desktop", args -> {
            // The raw command is kept in MtConfig.videoCmd even when it isn't applied (no
            // dispatcher, or the class isn't on).
            MtConfig.videoCmd = args.toString();
            if (videoDispatcher == null || !"start".equals(liveStatus)) {
                return;
            }
            // Status 1 starts sharing; any other value, including a missing status (optInt gives
            // 0), stops it.
            if (args.optInt("status") == 1) {
                videoDispatcher.startShareDesktopVideo();
            } else {
                videoDispatcher.stopShareDesktopVideo();
            }
        });
        onArgs("member:kick", args -> {
            // Only a kick naming this user's MtConfig.xid is reported; a missing xid reads as ""
            // from optString.
            if (onMemberKickListener != null && args.optString("xid").equals(MtConfig.xid)) {
                onMemberKickListener.onMemberKick();
            }
        });
        onArgs("member:forceout", args -> {
            // Forceout is reported without looking at its arguments.
            if (onMemberForceoutListener != null) {
                onMemberForceoutListener.OnMemberForceout();
            }
        });
    }

    @Override
    protected void applyInitData(JSONObject data) {
        super.applyInitData(data);
        // 0 when the init data has no likeTotal.
        likeTotal = data.optInt("likeTotal");
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    @Override
    protected void postInitSuccess() throws IllegalAccessException {
        // Throws before any dispatch when init wasn't called.
        if (liveOperatorsDispatcher == null) {
            throw new IllegalAccessException("LiveManager.init was not called");
        }
        liveOperatorsDispatcher.onInitSuccess();
        // A negative currentPage means there is no page to ask for.
        if (currentPage >= 0) {
            getPageCommand(currentPage);
        }
        if ("start".equals(liveStatus)) {
            // The title goes as {c: title}, or "" without a room or title, the same argument shape
            // the live:start handler forwards.
            JSONObject title = new JSONObject();
            try {
                title.put("c", roomInfo == null || roomInfo.getTitle() == null ? "" : roomInfo.getTitle());
            } catch (Exception impossible) {
                // JSONObject.put only throws for a null key or a non-finite number, and neither
                // can occur here.
                throw new IllegalStateException(impossible);
            }
            // the class is on: it starts for this user now
            liveStatus = "wait";
            // With liveStatus set to "wait" first, the status is one from which the live:start
            // handler would also forward a start.
            liveOperatorsDispatcher.liveStart(title);
        }
    }

    @Override
    protected void initFail(String msg) {
        if (liveOperatorsDispatcher != null) {
            liveOperatorsDispatcher.onInitFail(msg);
        }
    }

    /** The teacher's stream plays. */
    @Override
    public void liveStart() {
        super.liveStart();
        // The stream reaches MediaUrlConfig before cameraVideoStart, so a dispatcher that reads
        // its address there, as LiveVideoViewPresenterImpl does, gets this stream.
        MediaUrlConfig.getInstance().setStream(stream);
        if (videoDispatcher != null) {
            videoDispatcher.cameraVideoStart();
        }
    }

    @Override
    public void liveStop() {
        super.liveStop();
        if (videoDispatcher != null) {
            videoDispatcher.cameraVideoStop();
        }
    }

    /** The network is back during the class: the stream is pulled again. */
    @Override
    public void onNetworkChange(int status) {
        // Any status but NETWORK_NONE restarts the camera stream while the class is on; losing the
        // network does nothing here.
        if (status != NetMonitor.NETWORK_NONE && "start".equals(liveStatus) && videoDispatcher != null) {
            videoDispatcher.cameraVideoStart();
        }
    }

    /**
     * Both operator calls pass straight to cdnSwitchModel with the caller's token.
     */
    public void getOperators(String token, String pullUrl, CdnSwitchModel.OnGetOperatorsListener listener) {
        cdnSwitchModel.getOperators(token, pullUrl, listener);
    }

    public void setOperator(String token, int cdnIndex, String key, CdnSwitchModel.OnSetOperatorListener listener) {
        cdnSwitchModel.setOperator(token, cdnIndex, key, listener);
    }

    @Override
    public void release() {
        // Network updates stop before the base release. The collaborators and listeners are nulled
        // after it, so a socket handler that still fires finds null and does nothing.
        NetworkConnectChangedReceiver.removeNetworkChangeObserver(this);
        NetworkConnectChangedReceiver.unRegister(mContext);
        // forgets the registered receiver, so a second release doesn't unregister it again
        NetworkConnectChangedReceiver.release();
        super.release();
        videoDispatcher = null;
        liveOperatorsDispatcher = null;
        onMemberKickListener = null;
        onMemberForceoutListener = null;
    }
}
