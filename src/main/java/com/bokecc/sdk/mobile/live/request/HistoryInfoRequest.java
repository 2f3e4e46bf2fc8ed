/*
 * Fetches a room's history snapshot with a GET request and turns the reply's meta object into one
 * CCHistoryInfo for the caller's callback. The constructor sends the request at once with this
 * object as listener: onParserBody builds the result, and onRequestSuccess and onRequestFailed
 * pass outcomes to the callback. Parsing ends early with null unless meta.isPublishing is the
 * string "1". Otherwise broadcasts and chat logs are sorted by time, only the last page change and
 * the last animation are kept, and draw and zoom data stay as raw JSON text.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfoRequest extends BaseResultRequest<CCHistoryInfo> implements RequestListener {

    private final String tag = "h";

    private final Viewer viewer;

    /**
     * The request is issued from inside the constructor, so creating an instance is enough to
     * start it.
     */
    public HistoryInfoRequest(
            String userId,
            String roomId,
            Viewer viewer,
            RequestCallback<CCHistoryInfo> callback) {
        super(callback);
        this.viewer = viewer;

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        // The viewer's key is sent as the key parameter, so a null viewer fails here with a
        // NullPointerException before any request is sent.
        params.put("key", viewer.getKey());

        onGet("https://view.live-service.example/api/view/info", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonData) throws Exception {
        CCHistoryInfo result = new CCHistoryInfo();

        // getJSONObject and getString throw JSONException when meta or isPublishing is missing,
        // and that exception leaves onParserBody; the optional sections below are instead skipped
        // when absent.
        JSONObject meta = jsonData.getJSONObject("meta");

        String isPublishing = meta.getString("isPublishing");
        // Any value other than "1", such as "0", ends parsing with null, and none of the sections
        // below are read.
        if (!"1".equals(isPublishing)) {
            ELog.d(tag, "parseHistoryInfoJsonObject isPublishing:" + isPublishing);
            return null;
        }

        // 解析广播消息
        JSONArray broadcastArray = meta.optJSONArray("broadcast");
        if (broadcastArray != null && broadcastArray.length() > 0) {
            ArrayList<BroadCastMsg> msgList = new ArrayList<>();
            // The try wraps the whole loop, so a bad element stops parsing at that point: with
            // five entries and a failure at index 3, msgList keeps entries 0 to 2 and is still
            // sorted and stored.
            try {
                for (int i = 0; i < broadcastArray.length(); i++) {
                    BroadCastMsg broadCastMsg =
                            new BroadCastMsg(broadcastArray.getJSONObject(i));
                    msgList.add(broadCastMsg);
                }
            } catch (JSONException e) {
                ELog.e(tag, "parseHistoryBroadcast error");
            }

            // 排序
            if (msgList.size() > 1) {
                // Sorts by time in ascending order, so times 30, 10, 20 become 10, 20, 30.
                // Collections.sort is stable, so broadcasts with equal times keep their array
                // order.
                Collections.sort(msgList, new Comparator<BroadCastMsg>() {
                    @Override
                    public int compare(BroadCastMsg o1,
                                       BroadCastMsg o2) {
                        int time1 = o1.getTime();
                        int time2 = o2.getTime();
                        return Integer.valueOf(time1).compareTo(time2);
                    }
                });
            }
            result.setMsgList(msgList);
        }

        // 解析聊天记录
        JSONArray historyChatLogsArray = meta.optJSONArray("chatLog");
        if (historyChatLogsArray != null && historyChatLogsArray.length() > 0) {
            ArrayList<ChatMessage> historyChatLogs = new ArrayList<>();
            // There is no try here: a non-object element makes getJSONObject throw out of
            // onParserBody, and the whole parse fails.
            for (int i = 0; i < historyChatLogsArray.length(); i++) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setHistoryChat(historyChatLogsArray.getJSONObject(i));
                historyChatLogs.add(chatMessage);
            }
            // 排序
            Collections.sort(historyChatLogs, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage o1,
                                   ChatMessage o2) {
                    // Any exception while reading the times makes the pair compare as equal, so
                    // the sort still completes and the problem is only logged.
                    try {
                        return Integer.valueOf(o1.getTime()).compareTo(o2.getTime());
                    } catch (Exception e) {
                        ELog.e(tag, "sort ChatMessage error o1 = "
                                + o1.toString() + "  o2 = " + o2.toString());
                    }
                    return 0;
                }
            });
            result.setHistoryChatLogs(historyChatLogs);
        }

        // 解析历史页面
        JSONArray historyPageChangeArray = meta.optJSONArray("pageChange");
        JSONObject historyPageChange;
        if (historyPageChangeArray != null) {
            try {
                // Only the last entry is used: for an array of three page changes, index 2 is
                // parsed and the earlier ones are ignored.
                if (historyPageChangeArray.length() > 0) {
                    historyPageChange =
                            historyPageChangeArray.getJSONObject(historyPageChangeArray.length() - 1);
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setHistoryPageInfo(historyPageChange, true);
                    // The raw JSON text of that entry is kept alongside the parsed fields.
                    pageInfo.setJsonString(historyPageChange.toString());
                    result.setPageChangeInfo(pageInfo);
                }
            } catch (JSONException e) {
                // A malformed entry is logged and page info is left unset; parsing goes on to the
                // animation.
                ELog.e(tag, String.format("historyPageChange:%s", e.toString()));
            }
        }

        // 解析动画
        JSONArray historyAnimationArray = meta.optJSONArray("animation");
        JSONObject historyAnimation;
        if (historyAnimationArray != null) {
            try {
                if (historyAnimationArray.length() > 0) {
                    // As with page changes, only the final element, at length minus one, becomes
                    // the animation.
                    historyAnimation = historyAnimationArray.getJSONObject(
                            historyAnimationArray.length() - 1);
                    ReplayStaticPageAnimation animation =
                            new ReplayStaticPageAnimation(historyAnimation);
                    result.setAnimation(animation);
                }
            } catch (JSONException e) {
                ELog.e(tag, String.format("historyAnimation:%s", e.toString()));
            }
        }

        // 解析画笔数据
        JSONArray drawArray = meta.optJSONArray("draw");
        // The draw array is passed on as JSON text without being parsed; an empty array still
        // gives "[]".
        if (drawArray != null) {
            result.setDrawString(drawArray.toString());
        }

        // 解析文档操作数据
        JSONObject docOperation = meta.optJSONObject("docZoomRatio");
        // docZoomRatio must be a JSON object; for any other type optJSONObject returns null and
        // the field is skipped.
        if (docOperation != null) {
            result.setDocOperation(docOperation.toString());
        }

        return result;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Failures are forwarded unchanged to the callback given to the constructor.
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result is cast to CCHistoryInfo; a null result passes the cast unchanged.
        callback.onSuccess((CCHistoryInfo) result);
    }

    @Override
    public boolean onHandleCode(int code, String msg,
                                Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

}
