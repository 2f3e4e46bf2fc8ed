/*
 * Loads a room's chat history with a GET to a fixed host instead of NetConfig.BASE_URL. It sends
 * roomid, userid filled from the token argument, and key filled from liveId. onParserBody walks
 * datas.meta.chatLog, hands the array to ChatMsgParser and sets responseCode itself, because
 * CCBaseRequest marks success only for a result of OK.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.example.ccchatlibrary.ChatMsgParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DESC：获取聊天室历史消息接口
 */
public class CCChatHistoryRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCChatHistoryRequest(String token, String roomId, String liveId, CCRequestCallback<ChatMsgHistory> cCRequestCallback) {
        super(cCRequestCallback);
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", token);
        params.put("key", liveId);
        this.onGet("https://api.classroom.example/api/view/info", params, this);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 856, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 856, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The callback must be non-null; both outcome methods call it directly.
        callback.onSuccess(o);
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{i, s}, this, changeQuickRedirect, false, 857, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{i, s}, this, changeQuickRedirect, false, 857, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        callback.onFailure(i, s);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public ChatMsgHistory onParserBody(JSONObject jsonObject) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 855, new Class[]{JSONObject.class}, ChatMsgHistory.class)) {
            return (ChatMsgHistory) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 855, new Class[]{JSONObject.class}, ChatMsgHistory.class);
        } else {
            // Trace: {"success":true,"datas":{"meta":{"chatLog":[...]}}} has no result field, so
            // CCBaseRequest passes the whole object here. responseCode becomes 0 and finishTask
            // delivers the parsed history as a success.
            if (jsonObject.optBoolean("success")) {
                JSONObject dataObject = jsonObject.optJSONObject("datas");
                if (dataObject != null) {
                    JSONObject metaObject = dataObject.optJSONObject("meta");
                    if (metaObject != null) {
                        JSONArray chatLog = metaObject.optJSONArray("chatLog");
                        if (chatLog != null) {
                            this.responseCode = 0;
                            return ChatMsgParser.parseChatHistory(chatLog);
                        }
                    }

                    // A missing meta or chatLog returns null with responseCode untouched, so
                    // unless it was already 0 the request ends in onRequestFailed with an empty
                    // message.
                    return null;
                } else {
                    return null;
                }
            } else {
                // With success false, the server's msg becomes the message passed to
                // onRequestFailed.
                this.responseMessage = jsonObject.optString("msg");
                return null;
            }
        }
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }
}
