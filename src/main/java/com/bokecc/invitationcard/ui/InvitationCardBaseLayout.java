/*
 * Abstract RelativeLayout that hosts the invitation card UI and drives the card manager behind it.
 * Construction inflates the subclass layout and hands the root view to onViewInit. initialize then
 * creates the manager and, once it reports success, merges the caller's card texts into the
 * returned config bean and calls onBusinessInit. Only after that success can getCardList fetch
 * cards, whose result goes to showCardView or onError. Every subclass hook triggered by a manager
 * callback is posted to the view's message queue, so it runs on the UI thread.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.impl.InvitationCardManagerImpl;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.ui.view.BaseInvitationCardView;

import java.util.List;

public abstract class InvitationCardBaseLayout extends RelativeLayout {
	private static final String TAG = "InvitationCardBaseLayout";
	protected Context mContext;
	protected IInvitationCardManager invitationCardManager;
	protected InvitationCardConfigBean cardConfigBean;
	/**
	 * Set by initialize and read again inside the success callback, so the texts merged into the
	 * bean come from the config that created the manager.
	 */
	protected InvitationCardConfig invitationCardConfig;
	private BaseInvitationCardView cardView;
	private View rootView;
	/**
	 * Set true by the init success callback and false by either failure callback; getCardList does
	 * nothing while it is false.
	 */
	private boolean isInit = false;

	public InvitationCardBaseLayout(Context context) {
		this(context, null);
	}

	public InvitationCardBaseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The one- and two-argument constructors delegate here with null attributes and style 0.
	 */
	public InvitationCardBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	public abstract int getLayoutId();
	public abstract void onViewInit(View rootView);
	/**
	 * Receives -1 for a connection failure, or the manager's code when fetching the card list
	 * fails.
	 */
	public abstract void onError(int code, String msg);
	public abstract void onBusinessInit(InvitationCardConfigBean cardConfigBean);
	public abstract void showCardView(InvitationCardConfigBean cardConfigBean, List<InvitationCardDataBean> dataList);

	private void initView() {
		// This runs from the constructor, so getLayoutId and onViewInit execute before any
		// subclass field initializers or constructor body and must not rely on subclass state.
		// Because the inflated layout is attached to this view, rootView is this layout itself.
		rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
		onViewInit(rootView);
	}

	/**
	 * Builder-style holder for connection credentials and card texts; each setter returns this so
	 * that calls can be chained.
	 */
	public static class InvitationCardConfig {
		private String userId;
		private String roomId;
		private String interactToken;
		private boolean isOngoing = false;
		private String ongoingId = "";
		private String cardLiveTitle;
		private String cardLiveTime;
		private String cardLiveDesc;
		private String cardNickname;
		private String cardNickLabel;
		private String cardQrCodeDesc;
		private String cardQrCodeUrl;
		private String cardAvatarUrl;
		private String cardWaterMarkLabel;

		public InvitationCardConfig setUserId(String userId) {
			this.userId = userId;
			return this;
		}

		public InvitationCardConfig setRoomId(String roomId) {
			this.roomId = roomId;
			return this;
		}

		public InvitationCardConfig setInteractToken(String interactToken) {
			this.interactToken = interactToken;
			return this;
		}

		public InvitationCardConfig setOngoing(boolean ongoing) {
			isOngoing = ongoing;
			return this;
		}

		public InvitationCardConfig setOngoingId(String ongoingId) {
			this.ongoingId = ongoingId;
			return this;
		}

		public InvitationCardConfig setCardLiveTitle(String cardLiveTitle) {
			this.cardLiveTitle = cardLiveTitle;
			return this;
		}

		public InvitationCardConfig setCardLiveTime(String cardLiveTime) {
			this.cardLiveTime = cardLiveTime;
			return this;
		}

		public InvitationCardConfig setCardLiveDesc(String cardLiveDesc) {
			this.cardLiveDesc = cardLiveDesc;
			return this;
		}

		public InvitationCardConfig setCardNickname(String cardNickname) {
			this.cardNickname = cardNickname;
			return this;
		}

		public InvitationCardConfig setCardNickLabel(String cardNickLabel) {
			this.cardNickLabel = cardNickLabel;
			return this;
		}

		public InvitationCardConfig setCardQrCodeDesc(String cardQrCodeDesc) {
			this.cardQrCodeDesc = cardQrCodeDesc;
			return this;
		}

		public InvitationCardConfig setCardQrCodeUrl(String cardQrCodeUrl) {
			this.cardQrCodeUrl = cardQrCodeUrl;
			return this;
		}

		public InvitationCardConfig setCardAvatarUrl(String cardAvatarUrl) {
			this.cardAvatarUrl = cardAvatarUrl;
			return this;
		}

		public InvitationCardConfig setCardWaterMarkLabel(String cardWaterMarkLabel) {
			this.cardWaterMarkLabel = cardWaterMarkLabel;
			return this;
		}

		public String getUserId() {
			return userId;
		}

		public String getRoomId() {
			return roomId;
		}

		public String getInteractToken() {
			return interactToken;
		}

		public boolean isOngoing() {
			return isOngoing;
		}

		public String getOngoingId() {
			return ongoingId;
		}

		public String getCardLiveTitle() {
			return cardLiveTitle;
		}

		public String getCardLiveTime() {
			return cardLiveTime;
		}

		public String getCardLiveDesc() {
			return cardLiveDesc;
		}

		public String getCardNickname() {
			return cardNickname;
		}

		public String getCardNickLabel() {
			return cardNickLabel;
		}

		public String getCardQrCodeDesc() {
			return cardQrCodeDesc;
		}

		public String getCardQrCodeUrl() {
			return cardQrCodeUrl;
		}

		public String getCardAvatarUrl() {
			return cardAvatarUrl;
		}

		public String getCardWaterMarkLabel() {
			return cardWaterMarkLabel;
		}

		/**
		 * TextUtils.isEmpty treats null and "" alike, so the config is invalid when any of user
		 * id, room id or token is missing or empty; the card texts are optional.
		 */
		public boolean invalid() {
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken)) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return "InvitationCardConfig{" +
					"userId='" + userId + '\'' +
					", roomId='" + roomId + '\'' +
					", interactToken='" + interactToken + '\'' +
					", isOngoing=" + isOngoing +
					", ongoingId='" + ongoingId + '\'' +
					", cardLiveTitle='" + cardLiveTitle + '\'' +
					", cardLiveTime='" + cardLiveTime + '\'' +
					", cardLiveDesc='" + cardLiveDesc + '\'' +
					", cardNickname='" + cardNickname + '\'' +
					", cardNickLabel='" + cardNickLabel + '\'' +
					", cardQrCodeDesc='" + cardQrCodeDesc + '\'' +
					", cardQrCodeUrl='" + cardQrCodeUrl + '\'' +
					", cardAvatarUrl='" + cardAvatarUrl + '\'' +
					", cardWaterMarkLabel='" + cardWaterMarkLabel + '\'' +
					'}';
		}
	}

	/**
	 * Only the first valid call creates the manager, or the first after an initialisation or
	 * connection failure.
	 * Later calls are logged and ignored, even with a different config. An invalid config throws
	 * instead of returning.
	 */
	public synchronized void initialize(final InvitationCardConfig invitationCardConfig) {
		// A null config is logged as an empty string before the check below throws.
		LogUtils.i(TAG, "[initialize]  [config="
				+ (invitationCardConfig != null ? invitationCardConfig.toString() : "") +"]");
		if (invitationCardConfig == null || invitationCardConfig.invalid()) {
			throw new RuntimeException("please set valid config first");
		}
		// mContext is set in the constructor from the context passed in, so this check throws only
		// if that context was null.
		if (mContext == null) {
			throw new RuntimeException("mContext is null or rootView is null");
		}
		if (invitationCardManager != null) {
			LogUtils.e(TAG, "warning initialize call again");
			return;
		}
		this.invitationCardConfig = invitationCardConfig;
		// The manager is stored before init is called, so a second initialize while init is still
		// in flight is already ignored.
		invitationCardManager = new InvitationCardManagerImpl();
		String userId = invitationCardConfig.getUserId();
		String roomId = invitationCardConfig.getRoomId();
		String token = invitationCardConfig.getInteractToken();
		invitationCardManager.init(new BaseInvitationCardListener() {
			@Override
			public void onInitSuccess(InvitationCardConfigBean cardConfigBean) {
				LogUtils.i(TAG, "[onInitSuccess]  [onInitSuccess]");
				isInit = true;
				// The caller's texts override what the bean came back with. Label and QR
				// description are overwritten only when non-null, while title, time, nickname and
				// description are copied even when null.
				cardConfigBean.setLiveTitle(InvitationCardBaseLayout.this.invitationCardConfig.getCardLiveTitle());
				cardConfigBean.setLiveTime(InvitationCardBaseLayout.this.invitationCardConfig.getCardLiveTime());
				if(InvitationCardBaseLayout.this.invitationCardConfig.getCardNickLabel() != null)
					cardConfigBean.setLabel(InvitationCardBaseLayout.this.invitationCardConfig.getCardNickLabel());
				cardConfigBean.setNickName(InvitationCardBaseLayout.this.invitationCardConfig.getCardNickname());
				cardConfigBean.setLiveDescription(InvitationCardBaseLayout.this.invitationCardConfig.getCardLiveDesc());
				if(InvitationCardBaseLayout.this.invitationCardConfig.getCardQrCodeDesc() != null )
					cardConfigBean.setQrCodeDescription(InvitationCardBaseLayout.this.invitationCardConfig.getCardQrCodeDesc());
				InvitationCardBaseLayout.this.cardConfigBean = cardConfigBean;

				// onBusinessInit reads the bean field when the posted runnable runs, not when this
				// callback fires.
				post(new Runnable() {
					@Override
					public void run() {
						onBusinessInit(InvitationCardBaseLayout.this.cardConfigBean);
					}
				});
			}

			@Override
			public void onConnectFailure() {
				LogUtils.i(TAG, "[onConnectFailure]  [onConnectFailure]");
				isInit = false;
				// Cleared so that a later initialize call creates a new manager.
				invitationCardManager = null;
				// Only a connection failure reaches the subclass, with code -1; an init failure is
				// only logged.
				post(new Runnable() {
					@Override
					public void run() {
						onError(-1, "socket connect failed");
					}
				});
			}

			@Override
			public void onInitFailure() {
				LogUtils.i(TAG, "[onInitFailure]  [onInitFailure]");
				isInit = false;
				// Cleared so that a later initialize call creates a new manager.
				invitationCardManager = null;
			}
		}, userId, roomId, token, invitationCardConfig.getCardQrCodeUrl(),
				invitationCardConfig.getCardAvatarUrl(),mContext);
	}

	public void getCardList() {
		LogUtils.i(TAG, "[getCardList]");
		// Both guards only log and return, so a call before init succeeds, or after a failure,
		// produces no callback at all.
		if (!isInit) {
			LogUtils.e(TAG, "getCardList failed, isInit = false");
			return;
		}
		if (invitationCardManager == null) {
			LogUtils.e(TAG, "getCardList failed, invitationCardManager = null");
			return;
		}
		invitationCardManager.getCardList(new IBaseCallBack<List<InvitationCardDataBean>>() {
			@Override
			public void onSuccess(final List<InvitationCardDataBean> invitationCardDataBeans) {
				post(new Runnable() {
					@Override
					public void run() {
						// showCardView receives whatever cardConfigBean holds at the time the
						// runnable runs.
						showCardView(cardConfigBean, invitationCardDataBeans);
					}
				});
			}

			@Override
			public void onFailed(final int code, final String message) {
				post(new Runnable() {
					@Override
					public void run() {
						// The failure code and message from the manager are passed on unchanged.
						onError(code, message);
					}
				});
			}
		});
	}

	/**
	 * Releases the manager but keeps the reference and isInit, so getCardList still passes its
	 * guards afterwards, and a later initialize is logged and ignored.
	 */
	public void release() {
		LogUtils.i(TAG, "[release]");
		if (invitationCardManager != null) {
			invitationCardManager.release();
		}
	}
}
