/*
 * Loads a replay's chat log and its questions and answers in one GET, and builds a
 * CCReplayChatQaInfo from them. onParserBody reads the "meta" object and has SortUtils sort each
 * of its "chatLog", "question" and "answer" arrays by "time". Chat messages are collected into a
 * TreeSet ordered by the ReplayChatMsg comparator. Questions are indexed by question id so that
 * answers can be attached to them afterwards. Questions must therefore be parsed before answers,
 * because each answer is matched by looking up its id in that map.
 */
package com.bokecc.sdk.mobile.live.replay.pages;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayChatQaInfo;
import com.bokecc.sdk.mobile.live.common.util.SortUtils;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放聊天问答数据请求
 */
public class ReplayChatQaRequest extends BaseResultRequest implements RequestListener {

    private final String tag = "b";

    public ReplayChatQaRequest(String userId, String roomId, String liveId, String recordId, RequestCallback<CCReplayChatQaInfo> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        // recordid is added only when non-empty, so a null or empty recordId leaves the parameter
        // out of the query.
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }
        onGet("https://api.livesdk.example/api/view/replay/v2/chatqa/info", params, this);
    }

    @Override
    public Object onParserBody(JSONObject dataJson) throws Exception {
        // getJSONObject throws when "meta" is missing, so such a body fails parsing rather than
        // producing empty data.
        JSONObject meta = dataJson.getJSONObject("meta");
        CCReplayChatQaInfo replayChatQaInfo = new CCReplayChatQaInfo();
        if (meta.has("chatLog")) {
            // The array is sorted by "time" first. The TreeSet then holds entries in comparator
            // order and keeps only one of any two entries the comparator rates equal.
            JSONArray chatMsgJsonArray = new JSONArray(SortUtils.jsonArraySort(meta.optJSONArray("chatLog"), "time", false));
            // android用有序Set方案
            TreeSet<ReplayChatMsg> treeSet = new TreeSet<>(new ReplayChatMsg());
            try {
                for (int i = 0; i < chatMsgJsonArray.length(); i++) {
                    ReplayChatMsg replayChatMsg = new ReplayChatMsg(chatMsgJsonArray.getJSONObject(i));
                    treeSet.add(replayChatMsg);
                }
            } catch (Exception e) {
                // One malformed entry aborts the whole chat list with GET_CHAT_FAILED; bad entries
                // are not skipped one by one.
                throw new DWLiveException(ErrorCode.GET_CHAT_FAILED, "获取聊天数据失败");
            }
            treeSet.size();
            // setChatMsgs is only reached when "chatLog" exists, so without it the chat messages
            // are never set.
            replayChatQaInfo.setChatMsgs(treeSet);
        }

        // The map is keyed by question id. If two questions share an id, the one later in the
        // sorted array replaces the earlier one.
        Map<String, ReplayQAMsg> qaMsgMap = new HashMap<>();
        if (meta.has("question")) {
            JSONArray questionArray = new JSONArray(SortUtils.jsonArraySort(meta.optJSONArray("question"), "time", false));
            try {
                for (int i = 0, length = questionArray.length(); i < length; i++) {
                    ReplayQAMsg replayQAMsg = new ReplayQAMsg();
                    replayQAMsg.setQuestionMsg(questionArray.getJSONObject(i));
                    qaMsgMap.put(replayQAMsg.getReplayQuestionMsg().getQuestionId(), replayQAMsg);
                }
            } catch (Exception e) {
                throw new DWLiveException(ErrorCode.GET_QUESTIONNAIRE_FAILED, "获取问答数据失败");
            }
        }
        if (meta.has("answer")) {
            JSONArray answerArray = new JSONArray(SortUtils.jsonArraySort(meta.optJSONArray("answer"), "time", false));
            try {
                for (int i = 0, length = answerArray.length(); i < length; i++) {
                    // 不显示私聊回复
                    if (answerArray.getJSONObject(i).getInt("isPrivate") == 1) {
                        continue;
                    }
                    // The answer's "encryptId" is looked up as a question id, so an answer whose
                    // question was not loaded is dropped without error.
                    String questionId = answerArray.getJSONObject(i).getString("encryptId");
                    ReplayQAMsg replayQAMsg = qaMsgMap.get(questionId);
                    if (qaMsgMap.get(questionId) != null && replayQAMsg != null) {
                        // If several public answers share one question, setAnswerMsg is called for
                        // each of them in sorted order.
                        replayQAMsg.setAnswerMsg(answerArray.getJSONObject(i));
                    }
                }
            } catch (Exception e) {
                throw new DWLiveException(ErrorCode.GET_QUESTIONNAIRE_FAILED, "获取问答数据失败");
            }
        }
        // The map is set even when "question" is absent, so callers get an empty map rather than
        // none.
        replayChatQaInfo.setQaMsgsMap(qaMsgMap);
        return replayChatQaInfo;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        // The result is passed on uncast because this class extends the raw BaseResultRequest
        // type.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
