/*
 * Fetches every question-and-answer message of a room with a GET to the interactive QA endpoint
 * and turns the reply into a list of CCQuestionBean, each carrying its own answers. The
 * constructor sends the request with this object as the RequestListener, and the listener methods
 * below take the response body, success and failure. Parsing fills the questionList field, and
 * onRequestSuccess hands that same field to the callback, so the two methods share it. Server
 * timestamps in milliseconds are rewritten as "yyyy-MM-dd HH:mm:ss" text in the device's default
 * time zone.
 */
package com.bokecc.sskt.base.common.network;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.AnswerUser;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.QuestionUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: CCGetAllQuestionListRequest</p>
 * <p>Description:获取房间内所有问答消息及其答复 </p>
 */
public class CCGetAllQuestionListRequest extends CCBaseRequest<ArrayList<CCQuestionBean>> implements RequestListener {
    /**
     * Formatter for answer times; question times use a fresh formatter with the same pattern, so
     * both kinds of time come out in the same form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Result list owned by this request; each parse rebuilds it, and it is the object handed to
     * the callback on success.
     */
    private ArrayList<CCQuestionBean> questionList = new ArrayList<>();
    /**
     * super(callback) hands the callback to the base class, whose callback field the success and
     * failure handlers read.
     */
    public CCGetAllQuestionListRequest(String accountId, String roomId, String sessionId, CCRequestCallback<ArrayList<CCQuestionBean>> callback){
        super(callback);
        Map<String, Object> headers = new HashMap<>();
        headers.put("accountId", accountId);
        headers.put("roomId", roomId);
        headers.put("deviceType", "android-app");
        headers.put("deviceVersion", "1.0.0");
        headers.put("sessionId", sessionId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/qa",headers,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Clearing first keeps a repeated parse from appending a second copy of the questions to
        // the list.
        questionList.clear();
        JSONArray questionArray = jsonObject.optJSONArray("questions");
        JSONArray answerArray = jsonObject.optJSONArray("answers");
        for(int i = 0 ; i < questionArray.length(); i++ ) {
            CCQuestionBean questionBean = new CCQuestionBean();
            if (questionArray.optJSONObject(i) != null) {
                // Text fields are copied only when non-empty, so a missing or empty value leaves
                // the bean's own default in place.
                if(!TextUtils.isEmpty(questionArray.optJSONObject(i).optString("id"))) {
                    questionBean.setId(questionArray.optJSONObject(i).optString("id"));
                }
                if(!TextUtils.isEmpty(questionArray.optJSONObject(i).optString("content"))) {
                    questionBean.setContent(questionArray.optJSONObject(i).optString("content"));
                }
                questionBean.setPublish(questionArray.optJSONObject(i).optInt("publish"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // time is a millisecond epoch sent as a string; an empty or non-numeric value
                // makes Long.parseLong throw, and the exception leaves onParserBody. Example: "0"
                // formats to 1970-01-01 00:00:00 when the default zone is UTC.
                long time = Long.parseLong(questionArray.optJSONObject(i).optString("time"));
                String times = simpleDateFormat.format(new Date(time));
                questionBean.setTime(times);
                QuestionUser questionUser = new QuestionUser();
                // The user is attached only when the question has a user object; otherwise
                // setQuestionUser is not called and the bean keeps its default.
                if (questionArray.optJSONObject(i).optJSONObject("user") != null) {
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("id"))) {
                        questionUser.setId(questionArray.optJSONObject(i).optJSONObject("user").optString("id"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("name"))) {
                        questionUser.setName(questionArray.optJSONObject(i).optJSONObject("user").optString("name"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("avatar"))) {
                        questionUser.setAvatar(questionArray.optJSONObject(i).optJSONObject("user").optString("avatar"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("groupId"))) {
                        questionUser.setGroupId(questionArray.optJSONObject(i).optJSONObject("user").optString("groupId"));
                    }
                    questionBean.setQuestionUser(questionUser);
                }
            }
            // Each question gets its own answer list, which stays empty when no answer matches.
            ArrayList<CCQuestionAnswerBean> answerList = new ArrayList<>();
            // 给各个问题拼接答复数据
            for(int j=0; j < answerArray.length(); j++) {
                // An answer joins a question only when its non-empty questionId equals the
                // question's id; answers whose questionId matches no question are left out of the
                // result, and matched answers keep their array order.
                if (answerArray.optJSONObject(j) != null && !TextUtils.isEmpty(answerArray.optJSONObject(j).optString("questionId")) && questionBean.getId().equals(answerArray.optJSONObject(j).optString("questionId"))) {
                    CCQuestionAnswerBean answerBean = new CCQuestionAnswerBean();
                    answerBean.setQuestionId(answerArray.optJSONObject(j).optString("questionId"));
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("content"))) {
                        answerBean.setContent(answerArray.optJSONObject(j).optString("content"));
                    }
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("isPrivate"))) {
                        answerBean.setIsPrivate(answerArray.optJSONObject(j).optInt("isPrivate"));
                    }
                    // Unlike the question time, an answer time is formatted only when present, so
                    // a missing value is skipped instead of reaching Long.parseLong.
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("time"))) {
                        String timeAnswer = dateFormat.format(new Date(Long.parseLong(answerArray.optJSONObject(j).optString("time"))));
                        answerBean.setTime(timeAnswer);
                    }
                    if (answerArray.optJSONObject(j).optJSONObject("user") != null) {
                        JSONObject user = answerArray.optJSONObject(j).optJSONObject("user");
                        AnswerUser answerUser = new AnswerUser();
                        if (!TextUtils.isEmpty(user.optString("id"))) {
                            answerUser.setId(user.optString("id"));
                        }
                        if (!TextUtils.isEmpty(user.optString("name"))) {
                            answerUser.setName(user.optString("name"));
                        }
                        if (!TextUtils.isEmpty(user.optString("role"))) {
                            answerUser.setRole(user.optString("role"));
                        }
                        if (!TextUtils.isEmpty(user.optString("avatar"))) {
                            answerUser.setAvatar(user.optString("avatar"));
                        }
                        if (!TextUtils.isEmpty(user.optString("groupId"))) {
                            answerUser.setGroupId(user.optString("groupId"));
                        }
                        answerBean.setAnswerUser(answerUser);
                    }
                    answerList.add(answerBean);
                }
            }
            questionBean.setAnswerBeans(answerList);
            questionList.add(questionBean);
        }
        return questionList;
    }

    @Override
    public void onRequestSuccess(Object object) {
        // object is not used; questionList is the same list onParserBody returned. With a null
        // callback the result is dropped.
        if (callback != null) {
            callback.onSuccess(questionList);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object object) {
        // Every code gets the same treatment: the inherited responseCode is zeroed and false is
        // returned.
        responseCode = 0;
        return false;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        // Failures go straight to the callback with the code and message; questionList is not
        // cleared and keeps whatever the last parse held.
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
