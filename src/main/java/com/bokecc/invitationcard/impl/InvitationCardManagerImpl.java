/*
 * Loads invitation-card data for a room by wrapping four request types, each created with the
 * stored interaction token and a callback that passes results on to the caller's IBaseCallBack.
 * init must run first: it stores the token and listener, then chains config fetch, URL shortening,
 * QR generation and avatar loading, all filling one shared config bean that ends in onInitSuccess
 * or onInitFailure. Connection events from the interact layer are forwarded to the same listener.
 * release cancels whichever request objects the fields currently hold.
 */
package com.bokecc.invitationcard.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.request.ConfigRequest;
import com.bokecc.invitationcard.request.InvitationCardListRequest;
import com.bokecc.invitationcard.request.InvitationCardRankRequest;
import com.bokecc.invitationcard.request.ShortUrlRequest;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.utils.BitmapUtils;
import com.bokecc.invitationcard.ui.utils.DeviceUtils;
import com.bokecc.invitationcard.ui.utils.QRCodeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述: 邀请卡管理实现类
 */
public class InvitationCardManagerImpl extends InteractListener implements IInvitationCardManager, ModelCallBack {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    public final String TAG = "InvitationCardManagerImpl";

    /**
     * Each field keeps only the most recent request of its kind, so a second call replaces the
     * earlier reference and release can cancel only that latest one.
     */
    private InvitationCardListRequest listRequest;
    private ConfigRequest cardConfigRequest;
    private ShortUrlRequest shortLinkRequest;
    private InvitationCardRankRequest rankListRequest;

    /**
     * Gets init results and connection events; every use is null-checked, so a null listener just
     * drops them.
     */
    private BaseInvitationCardListener mListener;
    /**
     * Set only in init; the request methods read interactToken, so calling them before init builds
     * requests with a null token.
     */
    private String userId, roomId, interactToken;
    /**
     * Filled in init when the config request succeeds; the QR and avatar bitmaps are then written
     * into this same object before it is handed to the listener.
     */
    protected InvitationCardConfigBean invitationCardConfigBean;

    /**
     * The failure's string code is dropped and replaced by -1, keeping only the message; a null
     * callBack is allowed and just drops the result.
     */
    @Override
    public void getCardList(final IBaseCallBack<List<InvitationCardDataBean>> callBack) {
        listRequest = new InvitationCardListRequest(interactToken, new InteractRequestCallback<List<InvitationCardDataBean>>() {
            @Override
            public void onSuccess(List<InvitationCardDataBean> list) {
                if (callBack != null) {
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(-1, msg);
                }
            }
        });
    }

    /**
     * Unlike init's own callback, this does not store the result in invitationCardConfigBean.
     */
    @Override
    public void getCardConfig(final IBaseCallBack<InvitationCardConfigBean> callBack) {
        cardConfigRequest = new ConfigRequest(interactToken, new InteractRequestCallback<InvitationCardConfigBean>() {
            @Override
            public void onSuccess(InvitationCardConfigBean invitationCardConfigBean) {
                if (callBack != null) {
                    callBack.onSuccess(invitationCardConfigBean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(-1, msg);
                }
            }
        });
    }

    /**
     * Same forwarding pattern as getCardList: success passes the list through, failure reports -1
     * with the message.
     */
    @Override
    public void getCardRankList(final IBaseCallBack<List<InvitationCardRankBean>> callBack) {
        rankListRequest = new InvitationCardRankRequest(interactToken, new InteractRequestCallback<List<InvitationCardRankBean>>() {
            @Override
            public void onSuccess(List<InvitationCardRankBean> list) {
                if (callBack != null) {
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(-1, msg);
                }
            }
        });
    }

    /**
     * The url goes to the request unchanged with the token; the shortened string comes back
     * through onSuccess.
     */
    @Override
    public void getShortLink(String url, final IBaseCallBack<String> callBack) {
        shortLinkRequest = new ShortUrlRequest(interactToken, url, new InteractRequestCallback<String>() {
            @Override
            public void onSuccess(String shortUrl) {
                if (callBack != null) {
                    callBack.onSuccess(shortUrl);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null) {
                    callBack.onFailed(-1, msg);
                }
            }
        });
    }

    /**
     * Returns null until init's config request has succeeded.
     */
    public InvitationCardConfigBean getInvitationCardConfigBean() {
        return invitationCardConfigBean;
    }

    /**
     * Only the Glide avatar load reads the context through the weak reference; if it has been
     * cleared by then, the chain stops without calling the listener.
     */
    @Override
    public void init(BaseInvitationCardListener listener, String userId, String roomId, String interactToken, final String originUrl, final String avatarUrl, final Context context) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = listener;
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        LogUtils.i(TAG, "[init]  [listener=" + listener + ", userId=" + userId + ", roomId=" + roomId
                + ", interactToken=" + interactToken + "]");
        // A failed config request is the only path to onInitFailure; every later step reports
        // success even when it fails.
        getCardConfig(new IBaseCallBack<InvitationCardConfigBean>() {
            @Override
            public void onSuccess(InvitationCardConfigBean invitationCardConfigBean) {
                InvitationCardManagerImpl.this.invitationCardConfigBean = invitationCardConfigBean;
                // With a null or empty originUrl no QR or avatar work is done, so the bean reaches
                // the listener without either bitmap.
                if (!TextUtils.isEmpty(originUrl)) {
                    getShortLink(originUrl, new IBaseCallBack<String>() {
                        @Override
                        public void onSuccess(String shortUrl) {
                            //生成二维码
                            Bitmap bitmap = QRCodeUtils.createQRCodeBitmap(shortUrl, DeviceUtils.dp2px(100), DeviceUtils.dp2px(100));
                            // Written before the avatar branch, so the QR survives even if the
                            // avatar load fails.
                            InvitationCardManagerImpl.this.invitationCardConfigBean.setQrBitmap(bitmap);
                            // With no avatar URL the bundled default head icon is decoded and
                            // cropped to a circle; if decoding returns null, success is still
                            // reported without an avatar.
                            if (TextUtils.isEmpty(avatarUrl)) {
                                Bitmap defBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_invitation_card_head_default_icon);
                                if (defBitmap != null) {
                                    defBitmap = BitmapUtils.toCircle(defBitmap);
                                    InvitationCardManagerImpl.this.invitationCardConfigBean.setAvatarBitmap(defBitmap);
                                }
                                handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                            } else {
                                // Checked just before Glide is called, so a context lost earlier
                                // ends init here with no success or failure callback.
                                if (weakReference.get() == null) {
                                    return;
                                }
                                // Loads asynchronously; both onLoadFailed and onResourceReady end
                                // in handleSuccess, so the listener gets one result either way.
                                Glide.with(weakReference.get())
                                        .asBitmap()
                                        .load(avatarUrl)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                // The failed load leaves the avatar unset while
                                                // keeping the QR bitmap already stored.
                                                super.onLoadFailed(errorDrawable);
                                                handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                                            }

                                            @Override
                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                // A null bitmap skips the circle crop, and success
                                                // is still reported without an avatar.
                                                if (bitmap != null) {
                                                    //圆头像处理
                                                    Bitmap circleBitmap = BitmapUtils.toCircle(bitmap);
                                                    InvitationCardManagerImpl.this.invitationCardConfigBean.setAvatarBitmap(circleBitmap);
                                                }
                                                //回调到调用方
                                                handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                                            }
                                        });
                            }
                        }

                        // A short-link failure skips both the QR and the avatar, yet init still
                        // reports success with the bare config.
                        @Override
                        public void onFailed(int code, String msg) {
                            handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                        }
                    });
                } else {
                    handleSuccess(InvitationCardManagerImpl.this.invitationCardConfigBean);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                handleFailed();
            }
        });
    }

    /**
     * Connection callbacks from InteractListener are logged and passed straight to the listener.
     */
    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (mListener != null) {
            mListener.onConnect();
        }

    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (mListener != null) {
            mListener.onConnectFailure();
        }

    }

    /**
     * Only logs the event and result; nothing is forwarded to the listener.
     */
    @Override
    public void onResult(String s, String s1) {
        LogUtils.i(TAG, "[onResult]  [event=" + s + ", result=" + s1+ "]");
    }

    /**
     * Delegates to the shared InteractManagerImpl singleton rather than to any state held here.
     */
    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        InteractManagerImpl.getInstance().reConnect();
    }

    /**
     * Each field is null until its first request is made, hence the checks; the listener is left
     * set, so callbacks that still arrive may reach it.
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        if (listRequest != null) {
            listRequest.cancleRequest();
        }
        if (cardConfigRequest != null) {
            cardConfigRequest.cancleRequest();
        }
        if (shortLinkRequest != null) {
            shortLinkRequest.cancleRequest();
        }
        if (rankListRequest != null) {
            rankListRequest.cancleRequest();
        }
    }

    /**
     * Called only when the config request in init fails.
     */
    private void handleFailed() {
        if (mListener != null) {
            mListener.onInitFailure();
        }
    }

    /**
     * Receives the shared bean with whichever of the QR and avatar bitmaps were produced, possibly
     * neither.
     */
    private void handleSuccess(InvitationCardConfigBean invitationCardConfigBean) {
        if (mListener != null) {
            mListener.onInitSuccess(invitationCardConfigBean);
        }
    }


}
