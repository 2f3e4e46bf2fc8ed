/*
 * Manages the gift feature for one session. init stores the caller's credentials and starts
 * loading the gift catalog, one page at a time, through ConfigRequest into the shared gifts list.
 * Once the list holds the server's total, it registers with InteractManagerImpl for live gift
 * events and hands the list to giftListener. sendGift allows at most one request per two seconds,
 * and getGiftHistory fetches past gifts. Live events arrive through onResult and are forwarded to
 * the listener as Gift objects. release cancels pending requests and resets paging, so a later
 * init starts again from page 1.
 */
package com.bokecc.gift.impl;

import com.bokecc.gift.GiftListener;
import com.bokecc.gift.GiftManager;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.SendGiftCallBack;
import com.bokecc.gift.request.ConfigRequest;
import com.bokecc.gift.request.GiftHistoryRequest;
import com.bokecc.gift.request.SendGiftRequest;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftConfig;
import com.bokecc.gift.pojo.GiftInfo;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物模块
 */
public class GiftManagerImpl extends InteractListener implements GiftManager, ModelCallBack {
    public final String TAG = "GiftManagerImpl";
    /**
     * Filled page by page in getConfig and emptied in release; passed to onInitSuccess as the
     * whole catalog.
     */
    private List<GiftInfo> gifts = new ArrayList<>();
    /**
     * One-based page index sent with the next ConfigRequest; raised after each page while the
     * catalog is incomplete.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    private int totalCount; //礼物总数
    private String interactToken, userId, roomId;
    private long lastSendTime;//上次发送礼物时间
    private final String receiveGiftEventName = "ReceiveGiftEvent";
    /**
     * Minimum gap in milliseconds between two accepted sendGift calls.
     */
    private final int sendIntervalMillis = 2000;//发送礼物时间间隔 限制频繁发送
    private GiftListener giftListener;
    private ConfigRequest configRequest;
    private SendGiftRequest sendGiftRequest;
    private GiftHistoryRequest historyRequest;
    /**
     * Forwarded to ConfigRequest, where 1 selects the room list endpoint and any other value
     * selects the account list.
     */
    private int giftSwitch = 0;//0为账号，1为房间

    /**
     * 初始化数据
     */
    @Override
    public void init(GiftListener giftListener, String userId, String roomId, String interactToken, int giftSwitch) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.giftListener = giftListener;
        this.giftSwitch = giftSwitch;
        LogUtils.i(TAG, "init userId = " + userId + "  roomId = " + roomId + "  giftSwitch = " +giftSwitch);
        // The result is not returned here; it reaches giftListener later through onInitSuccess or
        // onInitFailure.
        getConfig();
    }

    /**
     * 重连
     */
    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        InteractManagerImpl.getInstance().reConnect();
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        // Unregisters under the same event name that getConfig registered with.
        InteractManagerImpl.getInstance().release(receiveGiftEventName);
        if (configRequest != null)
            configRequest.cancleRequest();
        if (sendGiftRequest != null)
            sendGiftRequest.cancleRequest();
        if (historyRequest != null)
            historyRequest.cancleRequest();
        gifts.clear();
        // totalCount needs no reset, because the first page response overwrites it.
        pageNo = 1;
    }

    /**
     * 发送礼物
     */
    @Override
    public void sendGift(int giftId, int giftNum, SendGiftCallBack callback) {
        LogUtils.i(TAG, "sendGift giftId = " + giftId+"  giftNum = "+giftNum);
        // A lastSendTime of 0 means nothing has been sent yet. For example, a send at 10000 ms
        // blocks a call at 11500 ms (gap 1500), which fails at once without a request, while a
        // call at 12000 ms (gap 2000) is allowed. The timestamp is taken before the server
        // answers, so a send that later fails still starts the interval.
        if (lastSendTime == 0 || System.currentTimeMillis() - lastSendTime >= sendIntervalMillis) {
            lastSendTime = System.currentTimeMillis();
            // Constructing the request sends it; the field keeps only the latest request, which is
            // the one release can cancel.
            sendGiftRequest = new SendGiftRequest(interactToken, giftId, giftNum, new InteractRequestCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }else {
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    /**
     * 获取礼物历史记录
     */
    @Override
    public void getGiftHistory(HistoryCallBack callback) {
        LogUtils.i(TAG, "getGiftHistory ");
        historyRequest = new GiftHistoryRequest(interactToken, new InteractRequestCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }

            }

            @Override
            public void onFailure(String code, String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 获取礼物列表, 如果礼物个数大于一页，会去循环发送请求获取
     */
    public void getConfig() {
        InteractRequestCallback<GiftConfig> callback = new InteractRequestCallback<GiftConfig>() {
            @Override
            public void onSuccess(GiftConfig result) {
                LogUtils.e(TAG, "getConfig onSuccess");
                // A null config ends initialization as a failure, and no further pages are
                // requested.
                if (result == null) {
                    notifyInitFailure();
                    return;
                }
                gifts.addAll(result.data);
                totalCount = result.pagination.total;
                // With a total of 45 and a page size of 20, the list grows to 20, then 40, then
                // 45. After page 3 the size is no longer below 45, so the else branch registers
                // for events.
                if (gifts.size() < totalCount) {
                    pageNo++;
                    // Each further page builds a new callback and request using the incremented
                    // pageNo, replacing configRequest.
                    getConfig();
                } else {
                    // Live gift events are registered only after the full catalog has loaded; this
                    // object serves as both the event listener and the ModelCallBack.
                    InteractManagerImpl.getInstance().registEvent(receiveGiftEventName, interactToken, userId, roomId, GiftManagerImpl.this, GiftManagerImpl.this);
                    notifyInitSuccess();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtils.e(TAG, "getConfig onSuccess");
                notifyInitFailure();
            }
        };
        configRequest = new ConfigRequest(interactToken, pageNo, pageSize, giftSwitch, callback);
    }

    /**
     * 初始化成功回调
     */
    private void notifyInitSuccess() {
        if (giftListener != null) {
            giftListener.onInitSuccess(gifts);
        }
    }

    /**
     * 初始化失败
     */
    private void notifyInitFailure() {
        if (giftListener != null) {
            giftListener.onInitFailure();
        }
    }

    /**
     * 建立连接成功回调
     */
    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (giftListener != null) {
            giftListener.onConnect();
        }
    }

    /**
     * 建立连接失败回调
     */
    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (giftListener != null) {
            giftListener.onConnectFailure();
        }
    }

    /**
     * 进入事件回调
     *
     * @param eventName 事件名称
     * @param result    结果
     */
    @Override
    public void onResult(String eventName, String result) {
        LogUtils.e(TAG, "onResult  result = " + result);
        if (giftListener != null) {
            try {
                // The event body is an envelope whose "data" field holds a JSON string, so it is
                // parsed twice. If "data" is missing, optString yields an empty string and the
                // second parse throws. The event is then dropped without telling the listener.
                JSONObject object = new JSONObject(result);
                String data = object.optString("data");
                JSONObject jsonObject = new JSONObject(data);
                giftListener.onGift(new Gift(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
