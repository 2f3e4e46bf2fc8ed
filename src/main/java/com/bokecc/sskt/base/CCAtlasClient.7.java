package com.bokecc.sskt.base;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.ImManager;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ArrayList<String> pendingIds = new ArrayList<>();
    private static ArrayList<String> pendingTags = new ArrayList<>();

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private Context context;
    /**
     * Rendered views and their callback tables, hashed by streamId
     */
    private final HashMap<Object, SurfaceView> surfaceViews;
    private final HashMap<Object, CCAtlasCallBack> callBacks;

    /**
     * All streams currently subscribed to
     */
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;

    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    
    private CopyOnWriteArrayList<CCStream> cachedStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;

    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private boolean audioNotUpdate;
    private boolean audioMuting;
    private BaseLiveManager liveManager;
    private BarleyManager docManager;
    private CCQueryGroupRequest queryGroupRequest;

    private volatile RoomContext roomContext;
    private boolean clearUserCache;

    private CCInteractBean interactBean;

    private boolean isLowStream;
    private boolean doubleTeacher;

    private OnClassStatusListener classStatusListener;
    private OnMediaListener mediaListener;
    private OnTeacherGoListener teacherGoListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;
    private CCChatListener chatListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnBrainStomListener brainStormListener;
    private OnBallotListener ballotListener;
    private CCInteractListener interactListener;
    private CCAudienceUserListener audienceUserListener;
    private CustomCallback customCallback;
    private CCDomSyncBackupListener domSyncBackupListener;
    private CCAtlasCallBack<CCInteractBean> interactCallBack;
    private CCPracticeListener practiceListener;
    public OnNotifyStreamListener mClientObserver;
    private HashMap cupCounts;
    private HashMap flowerCounts;
    private ArrayList<String> auditorGagList;
    private ArrayList<String> pptMsgIds;
    private OnPPTTriggerListener pptTriggerListener2;

    public synchronized void SubscribeStream(final CCStream remoteStream, int viewScaleType, final CCAtlasCallBack<CCStream> callBack, boolean isMirror) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(viewScaleType), callBack, new Byte(isMirror ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 124,
                new Class[]{CCStream.class, int.class, CCAtlasCallBack.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream?renderMode=" + viewScaleType + "&mirror=" + isMirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // Identity here is CCStream.equals on the list, so an equal stream already subscribed is
        // rejected with an exception rather than subscribed twice.
        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        // A stream found in cachedStreams is refused, so a stream that was removed cannot be
        // subscribed to again until resetState clears that list.
        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Both remote tracks are muted before the view is created; in this class passing true
        // means play (see playVideo and playAudio), so the stream starts playing as soon as it is
        // rendered.
        liveManager.muteRemoteVideoStream(remoteStream, true);
        liveManager.muteRemoteAudioStream(remoteStream, true);
        SurfaceView mSurfaceView = liveManager.setupRemoteVideo(context, remoteStream, viewScaleType, isMirror);
        // Bookkeeping happens only when a view was produced; on a null view nothing is recorded
        // and the callback is never invoked, so the caller gets neither success nor failure.
        if (mSurfaceView != null) {
            // surfaceViews and callBacks are keyed by streamId while pendingStreams holds the
            // stream object, so all three must be cleared together, which resetState does.
            surfaceViews.put(remoteStream.getStreamId(), mSurfaceView);
            remoteStream.setSurfaceView(mSurfaceView);
            pendingStreams.add(remoteStream);
            callBacks.put(remoteStream.getStreamId(), callBack);

            notifySuccess(callBack, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * Subscribe to a remote stream, using the new interface:
     * attach the rendered view directly via the view-based interface
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @param callBack
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(Context context,
                                              CCStream remoteStream,
                                              int viewScaleType,
                                              boolean isMirror,
                                              CCAtlasCallBack<CCStream> callBack)
            throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType), new Byte(isMirror ? (byte) 1 : (byte) 0), callBack},
                this, changeQuickRedirect, false, 125,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream2(context, remoteStream, viewScaleType, isMirror, false, callBack);
    }

    /**
     * Subscribe to a remote stream, using the new interface:
     * attach the rendered view directly via the view-based interface
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @param isSubscribeLowStream whether to receive the low-quality stream
     * @param callBack
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(Context context,
                                              CCStream remoteStream,
                                              int viewScaleType,
                                              boolean isMirror,
                                              boolean isSubscribeLowStream,
                                              CCAtlasCallBack<CCStream> callBack)
            throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType), new Byte(isMirror ? (byte) 1 : (byte) 0),
                new Byte(isSubscribeLowStream ? (byte) 1 : (byte) 0), callBack}, this, changeQuickRedirect, false, 126,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, boolean.class,
                CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream2?renderMode=" + viewScaleType +
                "&mirror=" + isMirror + "&isLowStream=" + isLowStream + "&isSubscribeLowStream=" + isSubscribeLowStream);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Unlike SubscribeStream, this applies each user's stored mute state instead of always
        // playing, and it never adds the stream to pendingStreams, so isSubscribeStream stays
        // false for streams subscribed here.
        this.muteStream(remoteStream);
        // The low-stream choice is sent only when isLowStream is enabled on the client; otherwise
        // isSubscribeLowStream is logged and then ignored.
        if (isLowStream){
            Tools.log("CCAtlasClient", "setRemoteVideoStream?uid=" + remoteStream.getUserid() + "&isSubscribeLowStream=" + isSubscribeLowStream);
            // The quality flag is sent as an int, 1 for the low stream and 0 for the normal one.
            liveManager.setRemoteVideoStream(remoteStream.getUserid(),isSubscribeLowStream?1:0);
        }
        View mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
        if (mSurfaceView != null) {
            remoteStream.setView(mSurfaceView);
            notifySuccess(callBack, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * Minimal subscription, using the new interface
     * (only renders the view, without registering with the subscription manager);
     * a null stream starts the local preview
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @return view attached for rendering
     * @see public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
     * callBack)
     */
    public View setSubRender2(Context context,
                              CCStream remoteStream,
                              int viewScaleType,
                              boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 127,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender2?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);

        // checkInit runs before the interactBean check, so the call can still return null
        // afterwards if no room state exists.
        checkInit();

        if (interactBean == null) {
            return null;
        }

        View mSurfaceView = null;
        // A null stream means local preview, not a remote view.
        if (remoteStream == null) {
            if (liveManager != null){
                mSurfaceView = liveManager.startPreview2(context,viewScaleType);
            }
        } else {
            if (liveManager != null){
                mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
            }
        }
        
        // This runs even when no view was made or liveManager is null; muteStream returns at once
        // for a null stream, so the preview path has no effect here.
        muteStream(remoteStream);
        return mSurfaceView;
    }

    /**
     * Minimal subscription, using the new interface
     * (only renders the remote view, without registering with the subscription manager)
     *
     * @param context
     * @param remoteStream stream being subscribed to
     * @param viewScaleType
     * @param isMirror
     * @return view attached for rendering
     * @throws StreamException
     * @see public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
     * callBack)
     */
    public synchronized View subscribeRemoteStream(Context context,
                                                   CCStream remoteStream,
                                                   int viewScaleType,
                                                   boolean isMirror)
            throws StreamException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 128,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeRemoteStream?remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        if (pendingStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (cachedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // The mute state is applied before the view is set up, so the first frames already follow
        // the stored per-user mute flags.
        this.muteStream(remoteStream);
        View mSurfaceView = liveManager.setupRemoteVideo2(context, remoteStream, viewScaleType, isMirror);
        if (mSurfaceView != null) {
            Tools.log("CCAtlasClient", "subscribe:success!");
            remoteStream.setView(mSurfaceView);
            return mSurfaceView;
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
            return null;
        }
    }

    /**
     * Unsubscribes a stream: it stops remote rendering and drops the stream from pendingStreams,
     * then reports success.
     */
    public synchronized void unSubscribeStream(CCStream remoteStream, CCAtlasCallBack<Void>
            callBack) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, callBack}, this, changeQuickRedirect, false, 129,
                new Class[]{CCStream.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/unSubscribeStream?remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // With no room state this returns quietly without calling the callback, while a null
        // stream throws.
        if (interactBean == null) {
            return;
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // Both tracks are set with false, which in this class means pause, before the remote video
        // stops.
        liveManager.muteRemoteAudioStream(remoteStream, false);
        liveManager.muteRemoteVideoStream(remoteStream, false);
        liveManager.stopRemoteVideo(remoteStream);

        // Only pendingStreams is updated; the entries in surfaceViews and callBacks keyed by this
        // streamId stay until resetState.
        pendingStreams.remove(remoteStream);
        notifySuccess(callBack, null);
        Tools.log("CCAtlasClient", "unSubscribeStream:success!");
    }

    /**
     * 设置流渲染试图
     *
     * @param context
     * @param remoteStream
     * @param viewScaleType
     * @return
     */
    public SurfaceView setSubRender(Context context, CCStream remoteStream, int viewScaleType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType)}, this,
                changeQuickRedirect, false, 130, new Class[]{Context.class, CCStream.class, int.class},
                SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        return setSubRender(context, remoteStream, viewScaleType, false);
    }

    /**
     * 设置流渲染试图
     *
     * @param context
     * @param remoteStream
     * @param viewScaleType
     * @return
     */
    public SurfaceView setSubRender(Context context, CCStream remoteStream, int viewScaleType, boolean isMirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(viewScaleType),
                new Byte(isMirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 131,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + viewScaleType + "&mirror=" + isMirror);

        // Same flow as setSubRender2 but it returns SurfaceView from the older setup calls.
        checkInit();

        if (interactBean == null) {
            return null;
        }

        // Both branches return straight from liveManager, so the muteStream call below is reached
        // only when liveManager is null, and the view is returned without applying mute state.
        if (remoteStream == null) {
            if (liveManager != null){
                return liveManager.startPreview(context, viewScaleType);
            }
        } else {
            if (liveManager != null){
                return liveManager.setupRemoteVideo(context, remoteStream, viewScaleType, isMirror);
            }
        }
        
        muteStream(remoteStream);
        return null;
    }

    /**
     * 控制流的暂停和播放
     *
     * @param remoteStream
     */
    public void muteStream(CCStream remoteStream) {
        if (PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 132, new Class[]{CCStream.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/muteStream?streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        if (remoteStream != null) {
            // The lookup is by user id, so every stream of the same user gets the same mute state.
            CCUser muteUserMap = getMuteUserMap(remoteStream.getUserid());
            if (muteUserMap != null){
                if (muteUserMap.isMuteVideo()){
                    pauseVideo(remoteStream);
                } else {
                    playVideo(remoteStream);
                }

                if (muteUserMap.isMuteAudio()){
                    pauseAudio(remoteStream);
                } else {
                    playAudio(remoteStream);
                }
            } else {
                playVideo(remoteStream);
                playAudio(remoteStream);
            }
        }
    }

    /**
     * 取是否正在订阅
     *
     * @param cStream
     * @return
     */
    public boolean isSubscribeStream(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 133,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/isSubscribeStream?remoteStreamId" + (cStream != null ? cStream.getStreamId() : "null"));
        // Compares streamIds with ==, which is reference equality if getStreamId returns an
        // object; a null cStream throws when the list is not empty.
        for (int i = 0; i < pendingStreams.size(); i++) {
            if (pendingStreams.get(i).getStreamId() == cStream.getStreamId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * pause stream 是否正在播放
     *
     * @return
     */
    public boolean pauseAudio(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 134,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseAudio?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        // If liveManager is not yet set or has been destroyed by leave, this does nothing but
        // still returns true.
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteAudioStream(cStream, false);
        return true;
    }

    /**
     * play stream 是否播放
     *
     * @return
     */
    public boolean playAudio(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 135,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playAudio?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteAudioStream(cStream, true);
        return true;
    }

    /**
     * pauseVideo
     *
     * @return
     */
    public boolean pauseVideo(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 136,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseVideo?streamId" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteVideoStream(cStream, false);
        // The video variants always return false and the audio variants always return true,
        // whatever happened, so the return value says nothing about the result.
        return false;
    }

    /**
     * playVideo
     *
     * @return
     */
    public boolean playVideo(CCStream cStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cStream}, this, changeQuickRedirect, false, 137,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playVideo?streamId=" + (cStream != null ? cStream.getStreamId() : "null"));
        if (liveManager != null && cStream != null)
            liveManager.muteRemoteVideoStream(cStream, true);
        return false;
    }

    /**
     * set Video Mirror Mode
     */
    public void setVideoMirrorMode(int mirrorMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mirrorMode)}, this, changeQuickRedirect, false, 138,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/setVideoMirrorMode?mode" + mirrorMode);
        if (liveManager != null)
            liveManager.setVideoMirrorMode(mirrorMode);
    }

    /**
     * Tears down the session in order: it cancels the pending group query, stops local publishing,
     * optionally logs out, closes the player and destroys the media engine before heartbeat and
     * documents are cleaned up.
     */
    public synchronized void leave(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 139,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // Any exception is only printed; later steps, including reportLog and resetState, are
        // skipped, so state can stay partly torn down and the callback may never fire.
        try {
            Tools.log("CCAtlasClient", "1-7/leave");
            if (queryGroupRequest != null) {
                queryGroupRequest.cancleRequest();
                queryGroupRequest = null;
            }
            unLocalPublish(null);
            // Logout runs only when clearUserCache is set; otherwise the user's cached login
            // stays.
            if (clearUserCache) {
                logOut();
            }
            closePlayer();

            if (liveManager != null) {
                liveManager.destroy();
                // liveManager is nulled after destroy, so the null-checked methods above become
                // no-ops until a new manager is set.
                liveManager = null;
            }
            stopHeartbeat();
            if (cupCounts != null) {
                cupCounts.clear();
            }
            if (flowerCounts != null) {
                flowerCounts.clear();
            }

            resetRoomGroup();

            if (docManager != null) {
                docManager.destroy();
                docManager = null;
            }
            // reportLog gets the caller's callback and runs before resetState, so the callback is
            // dispatched while room state and listeners are still in place.
            reportLog(callBack);
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every subscription table and all listener references, then releases the socket, MQTT
     * and IM singletons. pendingIds and pendingTags are static, so clearing them affects every
     * instance.
     */
    private void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-7/disconnectSocket");
        surfaceViews.clear();
        callBacks.clear();
        auditorGagList.clear();
        mNotifyRemoteStreams.clear();
        pendingStreams.clear();
        cachedStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
        mAllRemoteStreams.clear();
        remoteStreams.clear();
        pendingIds.clear();
        pendingTags.clear();
        mClientObserver = null;
        roomContext = null;
        interactBean = null;
        domSyncBackupListener = null;
        customCallback = null;
        doubleTeacher = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        interactListener = null;
        audienceUserListener = null;
        ballotListener = null;
        answerNamedListener = null;
        interactCallBack = null;
        practiceListener = null;
        brainStormListener = null;
        classStatusListener = null;
        pptTriggerListener2 = null;
        followUpdateListener = null;
        interWramMediaListener = null;
        interludeMediaListener = null;
        chatListener = null;
        pptMsgIds.clear();
        lockListener = null;
        mediaListener = null;
        joinUserInOutSoundListener = null;
        audioNotUpdate = false;
        audioMuting = false;
        // Transport singletons are released last, after the listeners that could receive their
        // events have already been dropped.
        CCSocketManager.getInstance().release();
        MqttManager.getInstance().release();
        com.bokecc.sskt.base.mqtt.client.MqttManager.getInstance().disconnect();
        ImManager.getInstance().release();
    }

}
