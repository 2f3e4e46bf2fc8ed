/*
 * Connects a host's commerce UI to the goods backend and to live push events. setToken stores the
 * session identity and, when push is enabled, subscribes this object to the push and cancel-push
 * events on the shared InteractManagerImpl; init stores the CommerceListener that receives every
 * result. getGoods, getGoodsLink and getGoodsList each build a request with the stored token and
 * pass success or failure to the listener, and getGoodsList also keeps a paged copy of the list in
 * goods, pageNo and totalCount. Pushed payloads arrive through onResult, and commodity actions are
 * reported through ReportUtils using the stored room, app and user fields.
 */
package com.bokecc.commerce.impl;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.request.GoodsDetailRequest;
import com.bokecc.commerce.request.GoodsListRequest;
import com.bokecc.commerce.request.ProductLinkRequest;
import com.bokecc.commerce.pojo.CCGoodsListModel;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.report.ReportUtils;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method first asks PatchProxy whether a redirect handles the call and returns early when it
 * does, so each body below that check runs only when no redirect is supported.
 */
public class CommerceManagerImpl extends InteractListener implements LiveManager, ModelCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String TAG = "CommerceManagerImpl";
    private final int pageSize = 10;//列表每页个数
    /**
     * Starts at -1 so that goods.size() < totalCount is false until a first successful load; a
     * non-refresh getGoodsList call before then sends nothing.
     */
    private int totalCount = -1;//列表总数，每次获取列表同步
    private final String PUSH_EVENT = "live_commerce_push";//商品推送
    private final String PUSH_DEL_EVENT = "live_commerce_push_del";//取消推送
    private CommerceListener listener;//上层回调
    /**
     * Holds the accumulated pages and is cleared only by a successful refresh; the same list
     * instance is handed to the listener each time, so the listener sees later appends to it.
     */
    private List<CCGoodsModel> goods = new ArrayList<>();//商品列表数据
    private final int timeout = 2000;
    private String interactToken;
    private long timestamp;
    /**
     * Gates subscription in setToken and also gates reConnect and release, so with push off those
     * two never touch the interaction manager.
     */
    private boolean pushEnabled = false;//推送使能
    private String appId;
    /**
     * Page number last reported by the server; the next non-refresh load asks for pageNo + 1.
     */
    private int pageNo = 1;//当前分页页码
    private String roomId;
    private String userId;
    private String userName;

    @Override
    public void setToken(String interactToken, String appid, String roomid, String userid, String username, boolean pushEnabled) {
        if (PatchProxy.proxy(new Object[]{interactToken, appid, roomid, userid, username, new Byte(pushEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.interactToken = interactToken;
        this.appId = appid;
        this.roomId = roomid;
        this.userId = userid;
        this.userName = username;
        this.pushEnabled = pushEnabled;
        // Registers both event names with the shared manager, passing this object for both
        // callback parameters; calling setToken again with push on registers them again.
        if (pushEnabled) {
            InteractManagerImpl.getInstance().registEvent(PUSH_EVENT, interactToken, userid, roomid, this, this);
            InteractManagerImpl.getInstance().registEvent(PUSH_DEL_EVENT, interactToken, userid, roomid, this, this);
        }
    }

    @Override
    public void init(CommerceListener commerceListener) {
        if (PatchProxy.proxy(new Object[]{commerceListener}, this, changeQuickRedirect, false, 17, new Class[]{CommerceListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs whether a token is present; requests use whatever token is stored at the
        // moment they are built, so setToken should come before any request.
        LogUtils.i(TAG, "init  interactToken set = " + (interactToken != null));
        this.listener = commerceListener;
    }

    @Override
    public void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "reConnect ");
        if (pushEnabled) {
            InteractManagerImpl.getInstance().reConnect();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "release ");
        // Unregisters by event name only; with push off nothing is released, matching setToken,
        // which then registered nothing.
        if (pushEnabled) {
            InteractManagerImpl.getInstance().release(PUSH_EVENT);
            InteractManagerImpl.getInstance().release(PUSH_DEL_EVENT);
        }
    }

    @Override
    public void getGoods(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 20, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback reads the listener field when it fires, not when the request is built, so a
        // listener set by a later init still receives the result.
        GoodsDetailRequest goodsDetailRequest = new GoodsDetailRequest(interactToken, str, new InteractRequestCallback<CCGoodsModel>() {
            public void onSuccess(CCGoodsModel data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 29, new Class[]{CCGoodsModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCommerce(data);
                }
            }

            public void onFailure(String code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 30, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the message reaches the listener; the failure code is dropped here and in
                // the other failure callbacks.
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void getGoodsLink(int type, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), str}, this, changeQuickRedirect, false, 21, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Type 0 is reported as action type 4 and type 1 as action type 2; any other type skips
        // the report, but the link request is still built.
        if (type == 0) {
            ReportUtils.logCommodityActionType4(roomId, appId, userId, userName, str);
        } else if (type == 1) {
            ReportUtils.logCommodityActionType2(roomId, appId, userId, userName, str);
        }
        ProductLinkRequest productLinkRequest = new ProductLinkRequest(interactToken, str, new InteractRequestCallback<String>() {
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 31, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onGoodsLink(data);
                }
            }

            public void onFailure(String code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 32, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }

    @Override
    public void getGoodsList(final boolean refresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Loads on refresh, or while fewer items are held than the last total. Example: a refresh
        // fetches page 1 with a total of 25, so goods holds 10. The next calls ask for page 2,
        // then page 3. After that, 25 is not below 25, and further non-refresh calls send nothing.
        // A refresh always restarts at page 1.
        if (refresh || goods.size() < totalCount) {
            GoodsListRequest goodsListRequest = new GoodsListRequest(interactToken, refresh ? 1 : pageNo + 1, pageSize, new InteractRequestCallback() {
                public void onSuccess(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 27, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (object == null) {
                        return;
                    }
                    CCGoodsListModel data = (CCGoodsListModel) object;
                    // Both paging values come from the response rather than the request, so the
                    // server decides which page was delivered and how many exist.
                    pageNo = data.getPageNo();
                    totalCount = data.getTotalCount();
                    // Clearing happens only after a refresh succeeds, so a failed refresh leaves
                    // the old list and paging in place.
                    if (refresh) {
                        goods.clear();
                    }
                    final List<CCGoodsModel> rows = data.getGoodsList();
                    goods.addAll(rows);
                    if (listener != null) {
                        listener.onCommerceList(totalCount, goods);
                    }
                    // Joins the ids of this page only, not the whole list; rows with ids 5, 7 and
                    // 9 give "5,7,9" for the list report.
                    if (rows != null) {
                        StringBuffer ids = new StringBuffer();
                        for (int i = 0; i < rows.size(); i++) {
                            if (i == rows.size() - 1) {
                                ids.append(rows.get(i).getId());
                            } else {
                                ids.append(rows.get(i).getId() + ",");
                            }
                        }
                        ReportUtils.logCommodityActionType3(roomId, appId, userId, userName, ids.toString());
                    }
                }

                public void onFailure(String code, String message) {
                    if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 28, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFail(message);
                    }
                }
            });
        }
    }

    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "onConnect");
        if (listener != null) {
            listener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "onConnectFailure");
        if (listener != null) {
            listener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String event, String result) {
        if (PatchProxy.proxy(new Object[]{event, result}, this, changeQuickRedirect, false, 26, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "onResult  result = " + result);
        // Pushes are dropped when no listener is set, since there is nowhere to deliver them.
        if (listener == null || event == null) {
            return;
        }
        try {
            JSONObject joResult = new JSONObject(result);
            // The data field is read as a string and parsed again as its own JSON object, then
            // turned into a goods model whose id is all the listener receives.
            CCGoodsModel model = new CCGoodsModel(new JSONObject(joResult.optString("data")));
            // Only a push is reported, as commodity action type 1; a cancel-push goes to the
            // listener without a report.
            if (event.equals(PUSH_EVENT)) {
                listener.onCommercePush(model.getId());
                ReportUtils.logCommodityActionType1(roomId, appId, userId, userName, "" + model.getId());
            } else if (event.equals(PUSH_DEL_EVENT)) {
                listener.onCommercePushDel(model.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
