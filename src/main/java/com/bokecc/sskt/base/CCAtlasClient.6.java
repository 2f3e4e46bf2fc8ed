package com.bokecc.sskt.base;

import android.view.View;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.request.ReportStreamStartRequest;
import com.bokecc.sskt.base.common.network.request.GetLiveStatusRequest;
import com.bokecc.sskt.base.common.network.request.StartLiveRequest;
import com.bokecc.sskt.base.common.network.request.StopLiveRequest;
import com.bokecc.sskt.base.common.network.request.ReportStreamStopRequest;
import com.bokecc.sskt.base.common.network.request.UpdateMicStatusRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;

public final class CCAtlasClient {
    // Hotfix hook: when a patch is installed, PatchProxy redirects the call to it
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseLiveManager liveManager;
    private CCInteractBean interactBean;
    public OnNotifyStreamListener mClientObserver;
    private String mRoomId;
    private boolean joinedChannel = false;
    private boolean liveStopped = false;
    private boolean audioNotUpdate;
    private boolean isLowStream;

    /**
     * Holder idiom: the single client is created lazily on first access to this class, using the
     * SDK context that exists at that point.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * A missing interactBean is reported as failure 1009 at once, and no request is sent.
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 98, new Class[]{CCAtlasCallBack.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/getLiveStatus");
        if (this.interactBean == null) {
            callBack.onFailure(1009, "ERR_NO_InteractBean");
        } else {
            new GetLiveStatusRequest(this.interactBean.getRoom().getRoomId(), new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    handleLiveStatus((CCStartBean) object);
                }

                public void handleLiveStatus(CCStartBean cCStartBean) {
                    if (PatchProxy.proxy(new Object[]{cCStartBean}, this, changeQuickRedirect, false, 396,
                            new Class[]{CCStartBean.class}, void.class).isSupported) {
                        return;
                    }
                    // The bean is checked again because it may have been cleared while the request
                    // was in flight.
                    if (CCAtlasClient.this.interactBean != null) {
                        CCAtlasClient.this.interactBean.setLiveId(cCStartBean.getLiveId());
                    }
                    callBack.onSuccess(cCStartBean);
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 397,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    callBack.onFailure(i, str);
                }
            });
        }
    }

    public void startLive(int i, CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), cCAtlasCallBack}, this, changeQuickRedirect, false, 99,
                new Class[]{int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // A null callback-data string is passed on to the full overload.
        startLive(i, (String) null, cCAtlasCallBack);
    }

    private String mAccountId;
    private static int mAudioBitrate = 50;
    private boolean mAudioMuting;
    private int mResolution;
    private int mVideoBitrate;
    private int role;

    public void startLive(final int i, String str, final CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, cCAtlasCallBack}, this, changeQuickRedirect, false, 100,
                new Class[]{int.class, String.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/startLive?isRecord=" + i + "&callbackData=" + str);
        if (this.interactBean == null) {
            cCAtlasCallBack.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        new StartLiveRequest(this.interactBean.getRoom().getRoomId(), this.mAccountId, i, str, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 398, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                // This assumes interactBean is still set when the request returns; it was only
                // checked before the request was sent.
                CCAtlasClient.this.interactBean.setLiveId((String) object);
                // Live status 1 is recorded here and reset to 0 by stopLive.
                CCAtlasClient.this.interactBean.setLiveStatus(1);
                cCAtlasCallBack.onSuccess(null);
                // The start time is taken before the request so the log can measure how long the
                // round trip took.
                CCYktLogManager.streamStartLiveLog(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.mAccountId, i, currentTimeMillis);
            }

            public void onFailure(int i1, String s1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i1), s1}, this, changeQuickRedirect, false, 399,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                cCAtlasCallBack.onFailure(i1, s1);
                // The failure log uses mRoomId, not the bean's room id as the success log does.
                CCYktLogManager.streamStartLiveFailLog(CCAtlasClient.this.mRoomId, CCAtlasClient.this.mAccountId, i, i1, s1, currentTimeMillis);
            }
        });
    }

    public void stopLive(final CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 101,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopLive");
        if (this.interactBean == null) {
            cCAtlasCallBack.onFailure(1009, "ERR_NO_InteractBean");
        } else {
            new StopLiveRequest(this.interactBean.getRoom().getRoomId(), this.mAccountId, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 402, new Class[]{Object.class},
                            void.class).isSupported) {
                        return;
                    }
                    // The room group is reset only after a successful stop; on failure the local
                    // live state is left unchanged.
                    CCAtlasClient.this.interactBean.setLiveStatus(0);
                    CCAtlasClient.this.resetRoomGroup();
                    cCAtlasCallBack.onSuccess(null);
                    CCYktLogManager.stopLiveLog(true);
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 403,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    cCAtlasCallBack.onFailure(i, str);
                    CCYktLogManager.stopLiveLog(false);
                }
            });
        }
    }

    public synchronized void publish(CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 102,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/publish");
        // While liveStopped is true, publishing is treated as already done and reported as success
        // without touching the stream; a null callback is allowed only on this path.
        if (this.liveStopped) {
            Tools.log("CCAtlasClient", "1-5/publish?isPublish=" + this.liveStopped);
            if (cCAtlasCallBack != null) {
                cCAtlasCallBack.onSuccess(null);
            }
            return;
        }
        // The room must already be live; a null callback on the paths below would throw.
        if (!isRoomLive()) {
            cCAtlasCallBack.onFailure(1008, "Live does not start");
            return;
        } else if (this.liveManager != null) {
            // Role 0 joins the channel here, while other roles may only start publishing after the
            // channel has been joined.
            if (this.role == 0) {
                this.liveManager.joinChannel();
            } else if (this.joinedChannel) {
                this.liveManager.startPublish();
            } else {
                cCAtlasCallBack.onFailure(1006, "joinChannelFail");
                return;
            }
            // Success is reported as soon as the join or publish call returns, not when the stream
            // is actually up.
            cCAtlasCallBack.onSuccess(null);
        } else {
            cCAtlasCallBack.onFailure(1006, "joinChannel:streamManager=null!");
        }
    }

    public synchronized void unPublish(CCAtlasCallBack<Void> cCAtlasCallBack) {
        if (PatchProxy.proxy(new Object[]{cCAtlasCallBack}, this, changeQuickRedirect, false, 103,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/unPublish");
        // The preview is always stopped, but publishing is stopped and reported only while
        // liveStopped is set, and the flag is then cleared so a second call does nothing more.
        if (this.liveManager != null) {
            this.liveManager.stopPreview();
            if (this.liveStopped) {
                this.liveManager.stopPublish();
            }
        }
        if (this.liveStopped) {
            reportStreamStop();
        }
        this.liveStopped = false;
        notifySuccess(cCAtlasCallBack, null);
    }

    /**
     * This is a no-op without interactBean, but with a bean it requires liveManager to be set,
     * because it reads the stream id from it.
     */
    private void reportStreamStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], void.class).isSupported) {
            return;
        }
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean != null) {
            // The audio bitrate is a shared static value, fixed at 50 in this class, while video
            // bitrate and resolution come from the last setResolution call.
            new ReportStreamStartRequest(cCInteractBean.getRoom().getRoomId(), this.interactBean.getUserId(), this.liveManager.getStreamId(), this.interactBean.getLiveId(), this.mVideoBitrate, mAudioBitrate, this.mResolution);
        }
    }

    private void reportStreamStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], void.class).isSupported) {
            return;
        }
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean != null) {
            new ReportStreamStopRequest(cCInteractBean.getRoom().getRoomId(), this.interactBean.getUserId(), this.liveManager.getStreamId(), this.interactBean.getLiveId(), this.mVideoBitrate, mAudioBitrate, this.mResolution);
        }
    }

    public void updateLianmaiStatusRequest(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 106,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/updateLianmaiStatusRequest?streamId=" + str + "&publishResult=" + str2);
        if (this.interactBean != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            new UpdateMicStatusRequest(this.role, this.interactBean.getRoom().getRoomId(), this.interactBean.getLiveId(), this.interactBean.getUserId(), str, str2, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 404,
                            new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    if (CCAtlasClient.this.interactBean != null) {
                        CCYktLogManager.updateMicResult(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getAid(), 200, "", currentTimeMillis);
                    }
                }

                public void onFailure(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 405,
                            new Class[]{int.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // A server-side publish failure is passed on to the observer only while
                    // liveStopped is set; the code 11111 is handed over as it stands.
                    if (CCAtlasClient.this.liveStopped && CCAtlasClient.this.mClientObserver != null) {
                        CCAtlasClient.this.mClientObserver.onServerPublishFail(11111);
                    }
                    // The room is checked as well as the bean, because this callback can run after
                    // the room state has changed.
                    if (!(CCAtlasClient.this.interactBean == null || CCAtlasClient.this.interactBean.getRoom() == null)) {
                        CCYktLogManager.updateMicResult(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getAid(), 400, str, currentTimeMillis);
                    }
                }
            });
        }
    }

    public void setResolution(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 107,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        setResolution(i, true);
    }

    public void setResolution(int i, boolean z) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 108, new Class[]{int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setResolution?resolution=" + i + "&isVideoRenderPortrait=" + z);
        // Values other than 240, 480, 720 or 1080 are replaced by the room default before capping,
        // so an input like 360 becomes the default rather than the nearest step.
        if (!(i == 240 || i == 480 || i == 720 || i == 1080)) {
            i = getDefaultResolution();
        }
        int i2 = 1080;
        // If interactBean is null the getter throws, the catch swallows it and the requested value
        // is used uncapped; the bitrate below is still derived from it.
        try {
            // Cap the requested resolution at the room's default resolution
            int default_resolution = this.interactBean.getDefault_resolution();
            // For a 1080 default the cap is a no-op, since i is already one of the four allowed
            // values and none exceeds 1080.
            if (default_resolution == 1080) {
                if (i <= 1080) {
                    i2 = i;
                }
                i = i2;
            } else if (default_resolution == 720) {
                i = i > 720 ? 720 : i;
            } else if (default_resolution == 480) {
                i = i > 480 ? 480 : i;
            } else if (default_resolution == 240 && i > 240) {
                i = 240;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mResolution = i;
        // Bitrate follows the final resolution in steps: 240 gives 250, 480 gives 500, 720 gives
        // 800, and anything higher gives 2000.
        if (i <= 240) {
            this.mVideoBitrate = 250;
        } else if (i <= 480) {
            this.mVideoBitrate = 500;
        } else if (i <= 720) {
            this.mVideoBitrate = 800;
        } else {
            this.mVideoBitrate = 2000;
        }
        // The resolution and bitrate are stored even without a live manager, so the later stream
        // start and stop reports still carry them.
        BaseLiveManager baseLiveManager = this.liveManager;
        if (baseLiveManager != null) {
            baseLiveManager.setResolution(i, z);
        }
    }

    public int[] getResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0],
                int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getResolution");
        CCInteractBean cCInteractBean = this.interactBean;
        // With no interactBean every resolution is offered, while getDefaultResolution returns 240
        // in the same case.
        if (cCInteractBean == null) {
            return new int[]{240, 480, 720, 1080};
        }
        // The list holds every supported step up to and including the room default; for a 720
        // default it is 240, 480 and 720.
        int default_resolution = cCInteractBean.getDefault_resolution();
        if (default_resolution == 240) {
            return new int[]{240};
        }
        if (default_resolution == 480) {
            return new int[]{240, 480};
        }
        if (default_resolution == 720) {
            return new int[]{240, 480, 720};
        }
        if (default_resolution == 1080) {
            return new int[]{240, 480, 720, 1080};
        }
        // An unrecognized room default offers every step, which can include values above what
        // getDefaultResolution returns for that room.
        return new int[]{240, 480, 720, 1080};
    }

    public int getDefaultResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getDefaultResolution");
        CCInteractBean cCInteractBean = this.interactBean;
        if (cCInteractBean == null) {
            return 240;
        }
        // Any of the four supported values is returned as is; anything else falls back to 720 if
        // it is above 720 and to 240 otherwise, so 600 yields 240.
        int default_resolution = cCInteractBean.getDefault_resolution();
        if (default_resolution == 240 || default_resolution == 480 || default_resolution == 720 || default_resolution == 1080) {
            return default_resolution;
        }
        return default_resolution > 720 ? 720 : 240;
    }

    public boolean setAppOrientation(boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 111, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?isPortrait=" + z);
        if (this.liveManager == null) {
            return false;
        }
        // True maps to orientation 0 and false to 1 on the live manager.
        if (z) {
            this.liveManager.setAppOrientation(0);
        } else {
            this.liveManager.setAppOrientation(1);
        }
        return true;
    }

    public boolean setAppOrientation(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 112,
                new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?orientation=" + i);
        if (this.liveManager == null) {
            return false;
        }
        this.liveManager.setAppOrientation(i);
        return true;
    }

    public void setLocalVideoOrientation(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 113,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Only the rotation reaches the live manager; the orientation argument is just logged.
        Tools.log("CCAtlasClient", "1-5/setLocalVideoOrientation?rotation=" + i + "&orientation=" + i2);
        if (this.liveManager != null) {
            this.liveManager.setAppOrientation(i);
        }
    }

    public boolean setLocalVideoMirror(boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 114, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoMirror?mirror=" + z);
        if (this.liveManager == null) {
            return false;
        }
        this.liveManager.setLocalVideoMirrorMode(z);
        return true;
    }

    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/switchCamera");
        return this.liveManager != null && this.liveManager.switchCamera();
    }

    public void enableVideo(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 116,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableVideo?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            // The local video track is switched whatever the flag; the flag only controls whether
            // the change is sent to the server and the socket.
            this.liveManager.enableLocalVideo(true);
        }
        // mAudioMuting is set to true by both enableVideo and disableVideo.
        this.mAudioMuting = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            // Media type 1 is used for video, and the audio methods use 0.
            updateMediaSetting(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, this.interactBean.getUserId());
        }
    }

    public void disableVideo(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 117,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableVideo?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalVideo(false);
        }
        this.mAudioMuting = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(false, 1);
            CCSocketManager.getInstance().sockettoggleVideo(false, this.interactBean.getUserId());
        }
    }

    public void enableAudio(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 118,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableAudio?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalAudio(true);
        }
        // audioNotUpdate is set to true for both enable and disable.
        this.audioNotUpdate = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, this.interactBean.getUserId());
        }
    }

    public void disableAudio(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 119,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableAudio?isDoBroadcast=" + z);
        if (this.liveManager != null) {
            this.liveManager.enableLocalAudio(false);
        }
        this.audioNotUpdate = true;
        if (!z) {
            return;
        }
        if (this.interactBean != null) {
            updateMediaSetting(false, 0);
            CCSocketManager.getInstance().sockettoggleAudio(false, this.interactBean.getUserId());
        }
    }

    public void enableDualStreamMode(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 120,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Dual stream mode only takes effect once low-stream is enabled; otherwise the call does
        // nothing.
        if (this.isLowStream) {
            if (this.liveManager != null) {
                this.liveManager.enableDualStreamMode(z);
            }
        }
    }

    public View setViewCorner(View view, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect,
                false, 121, new Class[]{View.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        BaseLiveManager baseLiveManager = this.liveManager;
        if (baseLiveManager != null) {
            baseLiveManager.setViewCorner(view, i);
        }
        // Null is always returned; the corner is applied to the passed view itself.
        return null;
    }

    public View rotateView(View view, int i, int i2, int i3) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3)},
                this, changeQuickRedirect, false, 122, new Class[]{View.class, int.class, int.class, int.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null view is skipped here, unlike in setViewCorner.
        if (!(this.liveManager == null || view == null)) {
            this.liveManager.rotateView(view, i, i2, i3);
        }
        return null;
    }

    /**
     * The call goes on to the four-argument overload with false as the last argument.
     */
    public synchronized void SubscribeStream(CCStream cCStream, int i, CCAtlasCallBack<CCStream> cCAtlasCallBack) throws StreamException {
        if (PatchProxy.proxy(new Object[]{cCStream, new Integer(i), cCAtlasCallBack}, this, changeQuickRedirect, false, 123,
                new Class[]{CCStream.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream(cCStream, i, cCAtlasCallBack, false);
    }
}
