package com.bokecc.sskt.base;
import android.content.Context;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.im.ImManager;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class CCAtlasClient {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static int mAudioBitrate = 50;
	private CCInteractBean interactBean;
	private BaseLiveManager liveManager;
	private int role;
	private volatile RoomContext roomContext;
	private CustomCallback customCallback;
	private OnDoubleTeacherListener doubleTeacherListener;
	private OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener;
	private OnDocSyncMessageListener docSyncListener;
	private OnDoubleTeacherDocListener doubleTeacherDocListener;
	private boolean liveStopped = false;
	private CopyOnWriteArrayList<CCStream> pendingStreams;
	private CopyOnWriteArrayList<CCStream> cachedStreams;
	/**
	 * 全部的远程流集合
	 */
	public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
	@Deprecated
	public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
	@Deprecated
	public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
	/**
	 * 双师课堂标识
	 */
	@Deprecated
	private boolean barLeyClass;
	private int mResolution;
	private int mVideoBitrate;
	private int frameRate;
	private List<EasyCall> pendingCalls;
	private ArrayList<String> auditorGagList;
	private CopyOnWriteArrayList<CCSubScriptionBean> subscriptions;
	private int speakStatus;
	private Context context;
	private LiveApi apiService;

	private static class InstanceHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
	}

	@Deprecated
	public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener)
	{
		this.doubleTeacherIsDrawListener = doubleTeacherIsDrawListener;
	}

	@Deprecated
	public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener)
	{
		this.doubleTeacherListener = doubleTeacherListener;
	}

	/**
	 * 设置更新自定义状态的回调
	 */
	public void setUpdateCustomStatus(CustomCallback updateCustomStatusCallBack)
	{
		this.customCallback = updateCustomStatusCallBack;
	}

	/**
	 * 设置是否为双师课堂
	 */
	@Deprecated
	public void isBarLeyClass(boolean isBarLeyClass)
	{
		this.barLeyClass = isBarLeyClass;
	}

	/**
	 * 清空房间相关的流、用户与状态，并释放推送和 IM 连接
	 */
	@Deprecated
	public void changeDomainRelease()
	{
		// All stream lists and gag state are cleared before roomContext and interactBean are
		// nulled, and the socket and IM connections are released last.
		mNotifyRemoteStreams.clear();
		pendingStreams.clear();
		cachedStreams.clear();
		mSubableRemoteStreams.clear();
		mAllRemoteStreams.clear();
		roomContext = null;
		interactBean = null;
		auditorGagList.clear();
		CCSocketManager.getInstance().release();
		ImManager.getInstance().release();
	}

	@Deprecated
	public String getCameraStreamId()
	{
		// This always returns an empty string.
		return "";
	}

	@Deprecated
	public void createLocalStream(Context context, int type, boolean isMobile) throws StreamException
	{
		createLocalStream(type);
	}

	/**
	 * 设置摄像头前后置
	 */
	public boolean setCameraType(boolean frontCamera)
	{
		PatchProxyResult accessDispatchResult = PatchProxy.proxy(new Object[]{new Byte(frontCamera ? (byte) 1 : (byte) 0) } , this, changeQuickRedirect, false, 277, new Class[]{Boolean.TYPE }, Boolean.TYPE );
		if (accessDispatchResult.isSupported)
		{
			return (Boolean ) accessDispatchResult.result;
		}
		return liveManager != null ? liveManager.setCameraType(frontCamera) : false ;
	}

	/**
	 * 设置本地的预览视频是否需要镜像。
	 *
	 * @param isMirror    值为 true 代表开启镜像，值为 false 代表取消镜像。
	 */
	@Deprecated
	public void setMirror(SurfaceView surfaceView, boolean isMirror) throws StreamException
	{
		setLocalVideoMirror(isMirror);
	}

	/**
	 * 开始本地预览。
	 */
	@Deprecated
	public void attachLocalCameraStram(SurfaceView surfaceView) throws StreamException
	{
		// The surfaceView is ignored; the preview always starts with mode 2 on the stored context.
		startPreview(context, 2);
	}

	/**
	 * 停止本地预览。
	 */
	@Deprecated
	public void detachLocalCameraStram(SurfaceView surfaceView) throws StreamException
	{
		stopPreview();
	}

	@Deprecated
	public void closeLocalCameraStream()
	{
		reset();
	}

	@Deprecated
	public void switchCamera(CCAtlasCallBack<Boolean> callback)
	{
		switchCamera();
	}

	/**
	 * 直播已开始时，为角色 0 或 4 切换到推流并更新上麦状态
	 */
	@Deprecated
	public void switchOnPublish(final CCAtlasCallBack<Void> callback)
	{
		getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(CCStartBean ccStartBean) {
				handleLiveStatus(ccStartBean);
			}

			public void handleLiveStatus(CCStartBean bean)
			{
				if (!PatchProxy.proxy(new Object[]{ bean} , this, changeQuickRedirect, false, 535, new Class[]{CCStartBean.class} , Void.TYPE).isSupported) {

					try {
						// Only a started live session triggers anything; when getStart() is false,
						// or the role is neither 0 nor 4, the callback is never invoked, neither
						// success nor failure.
						if (bean.getStart()) {
							if (role == 0 || role == 4) {

								// The configured resolution is re-applied before reporting, so the
								// server receives the bitrate and frame rate currently held in
								// mVideoBitrate, mAudioBitrate and frameRate.
								setResolution(mResolution);
								// The report passes a null callback, so its result is not
								// observed; the speak-status update below runs regardless of
								// whether this report succeeds.
								apiService.reportStreamPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
										String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, frameRate,
										System.currentTimeMillis(), null);
								// 更新上麦状态
								assistantUpdateSpeakStatus(interactBean.getUserId(),
										interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void onSuccess(Void aVoid) {
												handleSuccess(aVoid);
											}

											public void handleSuccess(Void aVoid)
											{
												if (!PatchProxy.proxy(new Object[]{ aVoid} , this, changeQuickRedirect, false, 536, new Class[]{Void.class} , Void.TYPE).isSupported) {

													if (callback != null) {
														callback.onSuccess(null);
													}
												}
											}

											// A failed speak-status update is silently dropped and
											// the caller's callback never fires.
											@Override
											public void onFailure(int code, String msg) {
											}
										});
								// liveStopped is set to true synchronously, before the
								// speak-status request completes, so it reflects that the request
								// was issued, not that it succeeded.
								liveStopped = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// A failure to fetch the live status is ignored, so the caller's callback is never
			// invoked in that case either.
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	@Deprecated
	public synchronized void publish(boolean isMobile, CCAtlasCallBack<Void> callback)
	{
		publish(callback);
	}

	@Deprecated
	public synchronized void switchSpeakUnpublish(CCAtlasCallBack<Void> callback)
	{
		// The resolution is re-applied before reporting so the reported video bitrate matches the
		// current setting.
		setResolution(mResolution);
		// liveStopped is cleared before the report is sent, and success is notified immediately
		// without waiting for the server, because the report uses a null callback.
		liveStopped = false;
		apiService.reportSpeakUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(),
				String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, System.currentTimeMillis(), null);
		notifySuccess(callback, null);
	}

	/**
	 * 停止本地推流
	 */
	@Deprecated
	public synchronized void StreamExceptionUnpublish(CCAtlasCallBack<Void> callback)
	{
		// Unpublishing is skipped entirely when the room is not live; in that case the callback is
		// never called.
		if (!isRoomLive())
		{
			return;
		}
		unLocalPublish(new CCAtlasCallBack<Void>() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(Void aVoid) {
				handleUnpublishResult(aVoid);
			}

			public void handleUnpublishResult(Void aVoid)
			{
				if (PatchProxy.proxy(new Object[]{ aVoid} , this, changeQuickRedirect, false, 537, new Class[]{Void.class} , Void.TYPE).isSupported) {
					return;
				}
				if (callback != null)
				{
					callback.onSuccess(null);
				}
				Tools.log("CCAtlasClient", "---->onSuccess: StreamExceptionUnpublish");
			}

			@Override
			public void onFailure(int code, String msg)
			{
				// The failure path only logs; the caller's callback receives no failure notice.
				if (PatchProxy.proxy(new Object[]{ new Integer(code), msg} , this, changeQuickRedirect, false, 538, new Class[]{Integer.TYPE, String.class} , Void.TYPE).isSupported) {
					return;
				}
				Tools.log("CCAtlasClient", "---->onFailure: StreamExceptionUnpublish");
			}
		});

	}

	/**
	 * 获取举手学生的上麦状态
	 */
	@Deprecated
	public int getSpeakStatus()
	{
		return speakStatus;
	}

	@Deprecated
	public void getRegion(CCStream stream, final CCAtlasCallBack<String> callback)
	{
		// Only the null check runs; for a non-null stream the callback is never invoked.
		ObjectHelper.requireNonNull(stream, "stream == null");
	}

	@Deprecated
	public void pauseAudio(CCStream stream, CCAtlasCallBack<Void> callback) {
		pauseAudio(stream);
	}

	@Deprecated
	public void playAudio(CCStream stream, CCAtlasCallBack<Void> callback) {
		playAudio(stream);
	}

	@Deprecated
	public void pauseVideo(CCStream stream, CCAtlasCallBack<Void> callback) {
		pauseVideo(stream);
	}

	@Deprecated
	public void playVideo(CCStream stream, CCAtlasCallBack<Void> callback) {
		playVideo(stream);
	}

	@Deprecated
	public void getConnectionSubStats(CCStream stream,
									  final CCAtlasCallBack<ConnectionStatsWrapper> callback) {
		// The loop matches subscriptions by stream id but takes no action on a match and never
		// calls the callback. A null stream throws a NullPointerException only when at least one
		// subscription exists.
		if (subscriptions.size() > 0) {
			for (int i = 0; i < subscriptions.size(); i++) {
				if (subscriptions.get(i).getStream().getStreamId().equals(stream.getStreamId())) {
				}
			}
		}
	}

	@Deprecated
	public String getLocalStreamId()
	{
		return "";
	}

	@Deprecated
	/**
	 * 学生管理-设置学生的音频增益
	 */
	public void setTalkerAudio(int level)
	{
		// Returns without a request when no room has been joined, since both the user id and room
		// id come from interactBean.
		if (interactBean == null) return;
		apiService.updateTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(), level, new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
			}

			@Override
			public void onFailure(EasyCall call, Throwable t) {
			}
		});
	}

	@Deprecated
	public void recordStart(final CCAtlasCallBack<Void> callback) {
		// With no live id cached, one is fetched first and the record request is chained from that
		// response; the early return keeps the direct path below from running with a null id.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					// The patch check guards only the try statement that follows, since the if
					// statement has no braces.
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 539, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						// A missing "liveid" field makes optString return an empty string, and
						// that value is still passed on to startRecord.
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.startRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 540, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								String json = response.string();
								try {
									// The body is parsed only to validate it; any parse error is
									// reported to the caller as failure code 1004.
									ParseUtil.getJsonObj(json);
									notifySuccess(callback, null);
								} catch (Exception e) {
									notifyFailure(1004, e.getMessage(), callback);
								}
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 541, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						// The call is kept in pendingCalls, presumably so it can be tracked later;
						// the list is appended to here and never pruned.
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				// A failed live-id request is dropped without notifying the caller.
				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.startRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 544, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 545, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordEnd(final CCAtlasCallBack<Void> callback) {
		// This follows the same two-path flow as recordStart: the live id is fetched first when
		// none is cached.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 546, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.endRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 547, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								// The response body is read but not validated, so any HTTP
								// response counts as success, unlike start, pause and resume.
								response.string();
								notifySuccess(callback, null);
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 548, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.endRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 549, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				response.string();
				notifySuccess(callback, null);
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 550, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordPause(final CCAtlasCallBack<Void> callback) {
		// This follows the same two-path flow as recordStart, including silent drops when the
		// live-id request fails.
		if (interactBean.getLiveId() == null) {
			apiService.requestLiveId(interactBean.getRoom().getRoomId(), new EasyCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onResponse(EasyCall call1, EasyResponse easyResponse) {
					if (!PatchProxy.proxy(new Object[]{call1, easyResponse} , this, changeQuickRedirect, false, 551, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported)

					try {
						JSONObject obj = ParseUtil.getJsonObj(easyResponse.string());
						EasyCall recordCall = apiService.pauseRecord(obj.optString("liveid"), new EasyCallback() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onResponse(EasyCall call, EasyResponse response) {
								if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 552, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
									return;
								}
								String json = response.string();
								try {
									ParseUtil.getJsonObj(json);
									notifySuccess(callback, null);
								} catch (Exception e) {
									notifyFailure(1004, e.getMessage(), callback);
								}
							}

							@Override
							public void onFailure(EasyCall call, Throwable t) {
								if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 553, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
									return;
								}
								notifyFailure(1004, t.getMessage(), callback);
							}
						});
						pendingCalls.add(recordCall);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(EasyCall call, Throwable t) {
				}
			});
			return;
		}
		EasyCall call = apiService.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 554, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 555, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	@Deprecated
	public void recordResume(final CCAtlasCallBack<Void> callback) {
		// Unlike the other record calls, resume never fetches a missing live id, so a null id is
		// passed straight to resumeRecord.
		EasyCall call = apiService.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(EasyCall call, EasyResponse response) {
				if (PatchProxy.proxy(new Object[]{ call, response} , this, changeQuickRedirect, false, 556, new Class[]{EasyCall.class, EasyResponse.class} , Void.TYPE).isSupported) {
					return;
				}
				String json = response.string();
				try {
					ParseUtil.getJsonObj(json);
					notifySuccess(callback, null);
				} catch (Exception e) {
					notifyFailure(1004, e.getMessage(), callback);
				}
			}

			@Override public void onFailure(EasyCall call, Throwable t)
			{
				if (PatchProxy.proxy(new Object[]{ call, t} , this, changeQuickRedirect, false, 557, new Class[]{EasyCall.class, Throwable.class} , Void.TYPE).isSupported) {
					return;
				}
				notifyFailure(1004, t.getMessage(), callback);
			}
		});
		pendingCalls.add(call);
	}

	/**
	 * 获取房间在线用户列表，没有房间信息时返回 null
	 */
	@Deprecated
	public ArrayList<CCUser> getRoomUserList()
	{
		// The volatile roomContext is read twice; if it is nulled between the check and the use,
		// as changeDomainRelease does, a NullPointerException can result.
		if (roomContext == null)
		{
			return null;
		}
		return roomContext.getOnLineUsers();
	}
}
