package com.bokecc.sskt.base;
import android.content.Context;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.network.CCMediaSwitchAudioRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {
	public static ChangeQuickRedirect changeQuickRedirect;

    // 音频码率
    private static int mAudioBitrate = 50;
    /**
     * Volatile because the reconnect path nulls this from the Timer thread while other threads
     * read it.
     */
    private volatile RoomContext roomContext;
    private int platform;
    private CCInteractBean interactBean;
    private int role;
    private Context context;
    private int mVideoBitrate;
    // 分辨率
    private int mResolution;
    private int frameRate;
    
    // 设置音频不更新
    private boolean audioNotUpdate;
    // 设置视频不更新
    private boolean audioMuting;
    // 请求集合
    private List<EasyCall> pendingCalls;
    private String accountId;

    /**
     * Copy-on-write lists let callbacks on other threads iterate while the lists are cleared or
     * changed, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> cachedStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;

    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;

    @Deprecated
	public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
	public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    private CopyOnWriteArrayList<CCStream> pendingStreams;
    private LiveApi apiService;
    private BaseLiveManager liveManager;
    private OnSwitchSpeak speakSwitchListener;

    private OnDocSyncMessageListener docSyncListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;

    /**
     * Holder idiom: the single client is built on first access to this class, and JVM class
     * initialisation makes that thread-safe. The context is read from CCInteractSDK at that
     * moment, so the SDK must be set up before the first lookup.
     */
    private static class InstanceHolder {
    	public static ChangeQuickRedirect changeQuickRedirect;

        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    @Deprecated
    public String getVideoZoom(){
        checkInit();
		if (null == interactBean) return accountId;
        String videZoom = interactBean.getVideZoom();
        if (null != roomContext && null != roomContext.getOnLineUsers() && !Objects.equals(videZoom, "")) {
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getStreamId().equals(videZoom)) {
                    return user.getUserId();
                }
            }
        }
        return null;
    }

    @Deprecated
    public void getPlayerVideoUrl(String userId,CCAtlasCallBack<String> callBack){
        apiService
                .requestPlayUrl(accountId,
                        userId,
                        new EasyCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                    	// When a hot patch is registered for index 558, the patch runs in place of
                    	// this body and the method returns at once. Every proxied method has its
                    	// own index, so indexes must stay unique when methods are added or moved.
                    	if(PatchProxy.proxy(new Object[]{easyCall,easyResponse},this,changeQuickRedirect,false,558,new Class[]{EasyCall.class,EasyResponse.class},Void.TYPE).isSupported){return;}
                        String result = easyResponse.string();
                        try {
                            JSONObject obj = ParseUtil.getJsonObj(result);
                            JSONObject object = obj.getJSONObject("data");
                            // Stays null when app_playurl is absent or JSON null, and the callback
                            // gets null as the URL.
                            String flvUrl = null;
                            if(!object.isNull("app_playurl")){
                                flvUrl = object.getString("app_playurl");
                            }
                            notifySuccess(callBack, flvUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch (ApiException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(EasyCall easyCall, Throwable throwable) {
                    	if(PatchProxy.proxy(new Object[]{easyCall,throwable},this,changeQuickRedirect,false,559,new Class[]{EasyCall.class,Throwable.class},Void.TYPE).isSupported){return;}
                        // Network failures are only logged; the caller's callback gets no result.
                        Tools.log("CCAtlasClient", "onFailure: " + throwable.getMessage());
                    }
                });
    }

    @Deprecated
    public void streamServerReConnect(final CCAtlasCallBack<String> callback){
        if (platform == 1) {
            notifySuccess(callback, "otherLive");
            return;
        }
        // Removes from the end so each removal leaves the indexes still to be visited unchanged.
        // On a copy-on-write list every removal copies the backing array.
        if (mAllRemoteStreams != null){
            for(int i = remoteStreams.size() - 1;i >= 0;i--){
                remoteStreams.remove(i);
            }
        }
        // The task runs 100 ms later on the Timer's own thread, so the token callbacks below run
        // off the caller's thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run(){
            	if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,560,new Class[0],Void.TYPE).isSupported){return;}
                // If interactBean is null when the timer fires, no token is requested and the
                // callback is never called.
                if (interactBean != null) {
                    createToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            notifySuccess((String) result);
                        }

						public void notifySuccess(String token) {
							if(PatchProxy.proxy(new Object[]{token},this,changeQuickRedirect,false,561,new Class[]{String.class},Void.TYPE).isSupported){return;}
							// All stream lists and roomContext are emptied before the caller is
							// told of success, so the caller starts from a blank room state.
							reset();
                            CCAtlasClient.this.mNotifyRemoteStreams.clear();
                            pendingStreams.clear();
                            cachedStreams.clear();
                            CCAtlasClient.this.mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            remoteStreams.clear();
                            roomContext = null;
                            CCAtlasClient.this.notifySuccess(callback, token);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        	if(PatchProxy.proxy(new Object[]{new Integer(code),msg},this,changeQuickRedirect,false,562,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){return;}
                            // Token errors always reach the caller as code 1004, whatever the
                            // cause.
                            notifyFailure(1004,msg, callback);
                        }
                    });
                }
            }
        };
        timer.schedule(task,100);
    }

    @Deprecated
    private void createToken(String region, int role, String mobile, final CCAtlasCallBack<String> callback){
        ObjectHelper.requireNonNull(region, "region == null");
        EasyCall token = apiService.requestToken(interactBean.getRoom().getRoomId(), accountId, region, role, mobile, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
            	if(PatchProxy.proxy(new Object[]{easyCall,easyResponse},this,changeQuickRedirect,false,563,new Class[]{EasyCall.class,EasyResponse.class},Void.TYPE).isSupported){return;}
                String result = easyResponse.string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.getString("result");
                    // Any result other than "OK" is reported as 1004 with the get-token error
                    // text. The response is logged after this check either way.
                    if(!resultStr.equals("OK")){
                        notifyFailure(1004, Tools.getString(R.string.cc_error_get_token), callback);
                    }

                    CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + easyResponse.string());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall easyCall, Throwable throwable) {
            	if(PatchProxy.proxy(new Object[]{easyCall,throwable},this,changeQuickRedirect,false,564,new Class[]{EasyCall.class,Throwable.class},Void.TYPE).isSupported){return;}
                CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]: createToken: " + throwable.getMessage());
                notifyFailure(1004, throwable.getMessage(),callback);
            }

        });
        // The call is kept in pendingCalls so it can be reached after this method returns.
        pendingCalls.add(token);
    }

    @Deprecated
    public SurfaceView setSubRender(SurfaceView initBigGround,CCStream stream) {
        // The passed SurfaceView is not used; the render comes from the client's own context with
        // mode 2.
        return setSubRender(context, stream, 2);
    }

    @Deprecated
 	public void mediaSwitchAudioUserid(final boolean bo,String userId,final int userRole,final CCAtlasCallBack<String> callback){
 		// The request expects the flag as the text "true" or "false", not as a boolean.
 		String isAudioSwitch = bo ? "true" : "false";
 		String role = ParseUtil.parseRole(userRole);
 		new CCMediaSwitchAudioRequest(getRoomId(),
 				userId, interactBean.getLiveId(), true,isAudioSwitch,
 				role, roleName(this.role),
 				new CCRequestCallback() {
 					public static ChangeQuickRedirect changeQuickRedirect;

 					@Override
 					public void onSuccess(Object resultData) {
 						notifySuccess((String) resultData);
 					}

 					public void notifySuccess(String resultData) {
 						if(PatchProxy.proxy(new Object[]{resultData},this,changeQuickRedirect,false,565,new Class[]{String.class},Void.TYPE).isSupported){return;}
 						if (callback != null){
							// Success hands the caller null, not the server's result data.
							callback.onSuccess(null);
						}
 					}

 					@Override
 					public void onFailure(int errorCode, String errorMsg) {
 						if(PatchProxy.proxy(new Object[]{new Integer(errorCode),errorMsg},this,changeQuickRedirect,false,566,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){return;}
 						if (callback != null) {
 							callback.onFailure(1004, errorMsg);
 						}
 					}
 				});
	}

	@Deprecated
    public void createLocalStream(int videoView) {
        try {
            // Only roles 1 and 3 get their local media turned off here.
            if (interactBean != null && (role == 1 || role == 3)) {
                // A videoView of 0 means start without video. The second argument of
                // updateMediaSetting is 1 for video and 0 for audio, matching the socket toggle
                // sent next.
                if (videoView == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }

                    updateMediaSetting(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }

                    updateMediaSetting(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getHuoDePlatform(){
        return platform;
    }

    @Deprecated
	public void enableVideoNotUpdate(boolean notVideoUpdate){
		// Local video is disabled whatever the argument is; the flag only decides whether the
		// change is recorded and broadcast.
		if (liveManager != null) {
			liveManager.enableLocalVideo(false);
		}
		// This sets audioMuting, not a video field.
		audioMuting = true;
        if (notVideoUpdate) {
            updateMediaSetting(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
	}

	@Deprecated
	public void enableAudioNotUpdate(boolean open){
		// Local audio is disabled whatever the argument is; open only decides whether the change
		// is recorded and sent over the socket.
		if (liveManager != null) {
			liveManager.enableLocalAudio(false);
		}
		audioNotUpdate = true;
        if (open) {
            updateMediaSetting(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
	}


    @Deprecated
    public void enableLocalVideo(){
        if(liveManager!=null){
            liveManager.enableLocalVideo(true);
        }
    }

    @Deprecated
    public void disableLocalVideo(){
        if(liveManager!=null){
            liveManager.enableLocalVideo(false);
        }
    }

    @Deprecated
    public void switchSpeak() {
        // This does nothing unless the room is live and the assistant switch equals 1.
        if (!isRoomLive() || getInteractBean().getAssistantSwitch() != 1) return;
        for (final CCUser currentUser : roomContext.getOnLineUsers()) {
            if (currentUser.getUserId().equals(interactBean.getUserId())) {
                // 老师（角色0）与助教（角色4）之间切换主讲
                if (currentUser.getUserRole() == 0) {
                    // With lianmai status 3 the user's own stream is stopped first, then speak is
                    // revoked from every other role 4 user. With any other status, every other
                    // speaker is reset instead.
                    if (currentUser.getLianmaiStatus() == 3) {
                        stopSpeakStream(currentUser.getUserId(), new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void) result);
                            }

                            public void handleSuccess(Void result) {
                                if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,587,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                for (CCUser user : roomContext.getOnLineUsers()) {
                                    if (!user.getUserId().equals(currentUser.getUserId())) {
                                        if (user.getUserRole() == 4) {
                                            revokeSpeak(user.getUserId(), null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        resetOtherSpeakers(currentUser);
                    }
                } else if (currentUser.getUserRole() == 4) {
                    // Mirror of the teacher branch: the assistant closes its own stream, then
                    // speak is revoked from every other role 0 user.
                    if (currentUser.getLianmaiStatus() == 3) {
                        closeSpeakStream(currentUser.getUserId(), new CCAtlasCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                handleSuccess((Void)result);
                            }

                            public void handleSuccess(Void result) {
                                if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,588,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                for (CCUser user : roomContext.getOnLineUsers()) {
                                    if (!user.getUserId().equals(currentUser.getUserId())) {
                                        if (user.getUserRole() == 0) {
                                            revokeSpeak(user.getUserId(), null);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    } else {
                        resetOtherSpeakers(currentUser);
                    }
                }
            }
        }
    }

    @Deprecated
    private void resetOtherSpeakers(final CCUser currentUser) {
        for (final CCUser user : roomContext.getOnLineUsers()) {
            if (!user.getUserId().equals(currentUser.getUserId())) {
                if (user.getUserRole() == 0) {
                    stopSpeakStream(user.getUserId(), new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void)result);
                        }

                        public void handleSuccess(Void result) {
                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,589,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                            // On platform 1 the resolution is applied again and the aid is
                            // reported as the stream id. Platform 2 reports the Zego stream id
                            // instead. Any other platform publishes directly and does not notify
                            // speakSwitchListener.
                            if (platform == 1) {
                                setResolution(mResolution);
                                // The report uses the current video bitrate, the shared audio
                                // bitrate and the frame rate, stamped with the current time in
                                // milliseconds.
                                apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), mVideoBitrate,
                                        mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void)result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,590,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                        // The listener is only told after the server accepts the
                                        // speak status of "1".
                                        if (speakSwitchListener != null) {
                                            speakSwitchListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                if (platform == 2) {
                                    apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                            interactBean.getZegoStreamId(), mVideoBitrate,
                                            mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                    assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void)result);
                                        }

                                        public void handleSuccess(Void result) {
                                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,591,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                            if (speakSwitchListener != null) {
                                                speakSwitchListener.OnSwitchSpeakOn();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                } else {
                                    publish(new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void) result);
                                        }

                                        public void handleSuccess(Void result) {

                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                } else if (user.getUserRole() == 4) {
                    closeSpeakStream(user.getUserId(), new CCAtlasCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((Void)result);
                        }

                        public void handleSuccess(Void result) {
                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,592,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                            // Same platform split as the role 0 branch above: platform 1 reports
                            // the aid, platform 2 the Zego stream id, and other platforms publish.
                            if (platform == 1) {
                                setResolution(mResolution);
                                apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                        String.valueOf(interactBean.getAid()), mVideoBitrate,
                                        mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object result) {
                                        handleSuccess((Void)result);
                                    }

                                    public void handleSuccess(Void result) {
                                        if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,593,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                        if (speakSwitchListener != null) {
                                            speakSwitchListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            } else {
                                if (platform == 2) {
                                    apiService.reportStreamInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
                                            interactBean.getZegoStreamId(), mVideoBitrate,
                                            mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                    assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(),"1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void)result);
                                        }

                                        public void handleSuccess(Void result) {
                                            if(PatchProxy.proxy(new Object[]{result},this,changeQuickRedirect,false,594,new Class[]{Void.class},Void.TYPE).isSupported){return;}
                                            if (speakSwitchListener != null) {
                                                speakSwitchListener.OnSwitchSpeakOn();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                } else {
                                    publish(new CCAtlasCallBack() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onSuccess(Object result) {
                                            handleSuccess((Void) result);
                                        }

                                        public void handleSuccess(Void result) {

                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                }
            }
        }
    }
}
