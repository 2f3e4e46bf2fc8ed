/*
 * Keeps a live session's popup state in step with socket pushes and with an initial list. The
 * constructor subscribes four listeners to SocketManager events, and destroy removes them. Every
 * parsed bean passes through updatePopUpBean, which keeps only type 3 beans with status 1 in
 * popUpBeans until dispatchLiveEndPopup shows them. Dispatched beans become PopupItem entries in
 * dispatchedPopups, and the put listener from ListenerManager is told of each. Deletes and cancels
 * drop the uuid from both lists and tell the delete listener.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnPopupDeleteListener;
import com.zalrerex.sdk.event.OnPopupPutListener;
import com.zalrerex.sdk.module.PopupItem;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupPresenterImpl implements IPresenter {
    //source data
    private List<LifeConfig.PopUpBean> popUpBeans = new ArrayList<>();
    /**
     * Popups already handed out for display; putPopupItem keeps one entry per uuid, while
     * setPopupList adds type 1 items here directly.
     */
    private List<PopupItem> dispatchedPopups = new ArrayList<>();

    /**
     * Taken from SocketManager.getInstance(); when it is null, listeners are neither registered
     * nor removed.
     */
    private SocketManager socketManager;

    public PopupPresenterImpl() {
        this.socketManager = SocketManager.getInstance();

        // The listener fields are initialized before the constructor body runs, so they are
        // non-null here, and the same instances are later passed to off().
        registerSocketListeners();
    }

    /**
     * 注册相关广播监听
     * */

    private void registerSocketListeners() {
        if(socketManager == null) return;

        socketManager.on("popup:put", putListener);
        socketManager.on("popup:upt", updateListener);
        socketManager.on("popup:del", deleteListener);
        socketManager.on("popup:cancel", cancelListener);
    }

    /**
     * popup 的添加事件监听
     * */
    final Emitter.Listener putListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            for (Object object : objects) {
                // Each payload is read as a JSONObject whose "args" object holds the popup, and
                // the bean is rebuilt from that JSON text.
                final JSONObject json = ((JSONObject) object).optJSONObject("args");
                final LifeConfig.PopUpBean popUpBean = LifeConfig.PopUpBean.objectFromData(json.toString());

                //type 为 1 且 status 为 1 时直接分发
                if (popUpBean.type == 1
                        && popUpBean.status == 1) {
                    // A type 1 bean never changes popUpBeans, so it only reaches dispatchedPopups
                    // and the put listener.
                    dispatchPopUpBean(popUpBean);
                }

                //注意更新
                updatePopUpBean(popUpBean);
            }
        }
    };

    /**
     * popup 的更新监听
     * */
    final Emitter.Listener updateListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            for (Object object : objects) {
                final JSONObject json = ((JSONObject) object).optJSONObject("args");
                // An update can add or replace a pending type 3 popup, or drop one whose uuid
                // arrives as type 2, or as type 3 with another status.
                final LifeConfig.PopUpBean popUpBean = LifeConfig.PopUpBean.objectFromData(json.toString());

                //这里只是更新，不分发显示
                updatePopUpBean(popUpBean);
            }
        }
    };

    /**
     * popup 的删除通知监听
     * */
    final Emitter.Listener deleteListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            for (Object object : objects) {
                final JSONObject json = ((JSONObject) object).optJSONObject("args");

                try {
                    // getString throws JSONException when "uuid" is missing; the catch sits inside
                    // the loop, so the remaining objects are still processed.
                    final String uuid = json.getString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        //根据uuid去掉本地存储的列表
                        removePopupByUuid(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * popup 的取消通知监听
     * */
    final Emitter.Listener cancelListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            for (Object object : objects) {
                final JSONObject json = ((JSONObject) object).optJSONObject("args");

                try {
                    final String uuid = json.getString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        // Cancel is handled exactly like delete.
                        removePopupByUuid(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Example: a stored type 3 bean "a" followed by a type 3 bean "a" with status 0 is removed and
     * not re-added; with status 1 it ends up stored once; a type 1 bean leaves the list untouched.
     */
    private void updatePopUpBean(LifeConfig.PopUpBean popUpBean) {
        if(popUpBean == null) return;

        for (int i = 0; i < popUpBeans.size(); i++) {
            //type 为 2 或 3 时移除相同 uuid 的旧数据
            if (popUpBeans.get(i).uuid.equals(popUpBean.uuid) && (popUpBean.type == 2 || popUpBean.type == 3)) {
                popUpBeans.remove(i);
            }
        }

        // Only an open type 3 bean is stored; set replaces an entry with this uuid still left in
        // the list, otherwise the bean is appended.
        if (popUpBean.type == 3 && popUpBean.status == 1) {
            int index = indexOfPopUpBean(popUpBean.uuid);
            if (index != -1) {
                popUpBeans.set(index, popUpBean);
            } else {
                popUpBeans.add(popUpBean);
            }
        }
    }

    /**
     * 添加Popup
     * update logic, 防止多次接收到推送后, 展示popup时, 有重复的popup存在
     * @param popupItem PopupItem
     */
    private void putPopupItem(final PopupItem popupItem) {
        // The finally block appends the item whenever no entry was replaced, even if the search
        // loop throws.
        boolean isDuplicate = false;

        try {
            /***
             *更新有重复的 popup 列表
             */
            for (int i = 0; i < dispatchedPopups.size(); i++) {
                if (TextUtils.equals(dispatchedPopups.get(i).uuid, popupItem.uuid)) {
                    dispatchedPopups.set(i, popupItem);
                    isDuplicate = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            //不重复的 popup 存入集合
            if (!isDuplicate) dispatchedPopups.add(popupItem);
        }

        // Looked up under key 16386 on every call; when no listener is registered, the list is
        // still updated but nobody is told.
        final OnPopupPutListener onPopupPutListener = (OnPopupPutListener) ListenerManager.getInstance().getListener(16386);
        if (onPopupPutListener != null) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPopupPutListener.onPopupPut(popupItem);
                }
            });
        }
    }

    /**
     * A null listener means nothing is posted; otherwise the callback goes through
     * HandlerUtil.runOnUiThread.
     */
    private void notifyPopupDeleted(final PopupItem item, final OnPopupDeleteListener listener) {
        if (listener == null) {
            return;
        }

        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPopupDeleteListener(item);
            }
        });
    }


    /**
     * 根据uuid去掉缓存的数据，以及去掉已经显示的弹框
     * */
    private void removePopupByUuid(String uuid ) {
        // Because of the break, only the first pending bean with this uuid is removed; an unknown
        // uuid changes nothing and fires no callback.
        for (Iterator<LifeConfig.PopUpBean> iterator = popUpBeans.iterator(); iterator.hasNext();) {
            LifeConfig.PopUpBean popUpBean = iterator.next();
            if (TextUtils.equals(popUpBean.uuid, uuid)) {
                //根据 uuid 去掉列表中的数据
                iterator.remove();
                break;
            }
        }


        //根据 uuid 去掉已经显示的 popup，并且刷新界面
        for (Iterator<PopupItem> iterator = dispatchedPopups.iterator(); iterator.hasNext();) {
            PopupItem popupItem = iterator.next();
            if (TextUtils.equals(popupItem.uuid, uuid)) {
                //从显示的 popup 列表中删除
                iterator.remove();
                // Looked up under key 16388 only once a shown popup was removed, so removing a
                // bean that is only pending notifies nobody.
                OnPopupDeleteListener listener = (OnPopupDeleteListener) ListenerManager.getInstance().getListener(16388);
                //在UI线程中更新UI
                notifyPopupDeleted(popupItem, listener);
                break;
            }
        }
    }

    /**
     * Returns the first index with this uuid, or -1 when the list is null, empty or has no match;
     * the scan stops at the first null entry.
     */
    private int indexOfPopUpBean(String uuid) {
        if (popUpBeans == null || popUpBeans.isEmpty()) return -1;

        for (int i = 0; i < popUpBeans.size(); i++) {
            if (popUpBeans.get(i) == null) break;

            if (popUpBeans.get(i).uuid.equals(uuid)) return i;
        }

        return -1;
    }

    @Override
    public void destroy() {
        unregisterSocketListeners();

        // dispatchedPopups is left as it is, and once popUpBeans is null, dispatchLiveEndPopup
        // returns at once.
        if (popUpBeans != null) {
            popUpBeans.clear();
            popUpBeans = null;
        }
    }

    private void unregisterSocketListeners() {
        if(socketManager == null) return;

        socketManager.off("popup:put", putListener);
        socketManager.off("popup:upt", updateListener);
        socketManager.off("popup:del", deleteListener);
        socketManager.off("popup:cancel", cancelListener);
    }

    /**
     * The type and status checks are left to callers; this method always records the item and
     * notifies the put listener.
     */
    private void dispatchPopUpBean(LifeConfig.PopUpBean popUpBean) {
        final PopupItem item = toPopupItem(popUpBean);
        putPopupItem(item);
    }


    /**
     * Copies only the display fields; type and status are not carried into the item.
     */
    private PopupItem toPopupItem(LifeConfig.PopUpBean popUpBean) {
        return new PopupItem(popUpBean.uuid, popUpBean.img, popUpBean.img1, popUpBean.url, popUpBean.duration, popUpBean.saveButton, popUpBean.title);
    }

    /**
     * updatePopUpBean stores only open type 3 beans, so every pending bean is dispatched here; a
     * repeat call replaces the same uuids in dispatchedPopups but fires the put listener again.
     */
    public void dispatchLiveEndPopup() {
        if(popUpBeans == null || popUpBeans.isEmpty()) return;

        for (LifeConfig.PopUpBean popUpBean : this.popUpBeans) {
            //下课弹框， 显示下课
            if (popUpBean.type == 3
                    && popUpBean.status == 1) {
                dispatchPopUpBean(popUpBean);
            }
        }
    }

    /**
     * Returns the list itself, so callers see later changes and their own edits alter this
     * presenter's state.
     */
    public List<PopupItem> getDispatchedPopupList() {
        return dispatchedPopups;
    }

/***
 * uuid 来判断唯一的 popup
 * status 来确定 popup 是否有效(开启)
 * type 2 立即分发显示
 * type 1 仅加入已分发列表
 * type 3 在下课后分发
 */
    public void setPopupList(List<LifeConfig.PopUpBean> popUpBeans) {
        // A null or empty input leaves both current lists as they were instead of clearing them.
        if (popUpBeans == null || popUpBeans.isEmpty()) return;

        // Popups shown from an earlier list are dropped here without any delete callback.
        dispatchedPopups.clear();
        this.popUpBeans.clear();

        for (LifeConfig.PopUpBean popUpBean : popUpBeans) {
            /**
             * 如果type为1则进入已分发列表(dispatchedPopups)
             * 如果type为2则直接分发
             */
            if (popUpBean.type == 2 && popUpBean.status == 1) {
                dispatchPopUpBean(popUpBean);
            } else if (popUpBean.type == 1 && popUpBean.status == 1) {
                // Type 1 items join silently, with no put callback, unlike type 2 items, which go
                // through dispatchPopUpBean.
                dispatchedPopups.add(toPopupItem(popUpBean));
            }

            // Every bean goes through updatePopUpBean whatever its type, which keeps only the open
            // type 3 ones.
            updatePopUpBean(popUpBean);
        }
    }
}
