/*
 * Loads a room's question-and-answer history with a GET request and builds a CCQaHistoryInfo
 * holding the count, the questions and the answers. The constructor stores the token and viewer,
 * then sends the request with this object as listener. While questions are parsed, the ids of
 * those asked by the current viewer are collected. That list then drops private answers to other
 * viewers' questions, so questions must be parsed before answers. Both lists end up sorted by
 * millisecond time in ascending order.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCQaHistoryInfo;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QaHistoryRequest extends BaseResultRequest<CCQaHistoryInfo> implements RequestListener {

    private final String tag = "f0";

    /**
     * Read during parsing: its id decides which questions belong to the current viewer.
     */
    private final Viewer viewer;

    public QaHistoryRequest(
            String accountId,
            String roomId,
            String token,
            Viewer viewer,
            RequestCallback<CCQaHistoryInfo> callback) {
        super(callback);
        // token is an inherited field; it is set here, while the query parameters carry only
        // accountId and roomId.
        this.token = token;
        this.viewer = viewer;
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        onGet("https://view.live-service.example/live/interaction/qa", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonData) throws Exception {
        CCQaHistoryInfo result = new CCQaHistoryInfo();
        // Filled while questions are parsed and read when answers are filtered. It stays empty if
        // the response has no questions, and in that case every private answer is dropped.
        List<String> viewerQuestionIds = new ArrayList<>();

        // 解析 count 字段
        result.setCount(jsonData.optInt("count"));

        // 解析 questions 数组
        JSONArray questionsArray = jsonData.optJSONArray("questions");
        if (questionsArray != null && questionsArray.length() > 0) {
            List<Question> questions = new ArrayList<>();
            String id;
            String content;
            long timeStamp;
            int isPublish;
            String questionUserId;
            String questionUserName;
            String userAvater;
            String groupId;
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionJson = questionsArray.getJSONObject(i);
                Question question = new Question();

                // 处理 Question 基础字段
                id = questionJson.has("id") ? questionJson.optString("id") : "";
                question.setId(id);
                content = questionJson.has("content") ? questionJson.optString("content") : "";
                question.setContent(content);
                timeStamp =
                        questionJson.has("time") ? questionJson.optLong("time", 0) : 0;
                question.setMillsTime(timeStamp);
                isPublish =
                        questionJson.has("publish") ? questionJson.optInt("publish") : 0;
                question.setIsPublish(isPublish);

                // extra is wrapped only when it is a JSON object; otherwise the question gets a
                // null extra.
                JSONObject extra =
                        questionJson.has("extra") ? questionJson.optJSONObject("extra") : null;
                Question.ExtraDTO extraDTO = null;
                if (extra != null) {
                    extraDTO = new Question.ExtraDTO(extra);
                }
                question.setExtra(extraDTO);

                // These variables are declared outside the loop, so they are reset on every pass.
                // Without the reset, a question with no user object would take on the previous
                // question's user.
                questionUserId = "";
                questionUserName = "";
                userAvater = "";
                groupId = "";
                if (questionJson.has("user")) {
                    // If user is present but is not an object, getJSONObject throws and the whole
                    // parse fails.
                    JSONObject userJson = questionJson.getJSONObject("user");
                    questionUserId = userJson.has("id") ? userJson.optString("id") : "";
                    questionUserName = userJson.has("name") ? userJson.optString("name") : "";
                    userAvater = userJson.has("avatar") ? userJson.optString("avatar") : "";
                    groupId = userJson.has("groupId") ? userJson.optString("groupId") : "";
                }
                question.setQuestionUserId(questionUserId);
                question.setQuestionUserName(questionUserName);
                question.setUserAvatar(userAvater);
                question.setGroupId(groupId);
                questions.add(question);

                // Matches the stored question user id against the viewer id. For example, if
                // viewer "u1" asked question "q1", "q1" is recorded; a question with no user has
                // an empty id.
                if (viewer.getId().equals(question.getQuestionUserId())) {
                    viewerQuestionIds.add(question.getId());
                }
            }


            if (questions.size() > 1) {
                // Sorts in ascending millisecond order. The stable sort keeps equal times in array
                // order, and a comparison that throws counts as equal.
                Collections.sort(questions, new Comparator<Question>() {
                    @Override
                    public int compare(Question o1, Question o2) {
                        try {
                            return Long.valueOf(o1.getMillsTime()).compareTo(o2.getMillsTime());
                        } catch (Exception e) {
                            ELog.e(tag, "sort questions error o1 = "
                                    + o1.toString() + "  o2 = " + o2.toString());
                        }
                        return 0;
                    }
                });
            }
            result.setQuestions(questions);
        }

        // 解析 answers 数组
        JSONArray answersArray = jsonData.optJSONArray("answers");
        // Unlike questions, answers are stored whenever the array exists, so an empty array, or
        // one whose entries are all filtered out, gives an empty list.
        if (answersArray != null) {
            List<Answer> answers = new ArrayList<>();
            for (int i = 0; i < answersArray.length(); i++) {
                JSONObject answerJson = answersArray.getJSONObject(i);
                Answer answer = new Answer();

                // 处理 Answer 基础字段
                String questionId =
                        answerJson.has("questionId") ? answerJson.optString("questionId") : "";
                answer.setQuestionId(questionId);
                String content = answerJson.has("content") ? answerJson.optString("content") : "";
                answer.setContent(content);
                long timeStamp = answerJson.has("time") ? answerJson.optLong("time", 0) : 0;
                answer.setMillsTime(timeStamp);
                // isPrivate defaults to 0, so answers without the key are treated as public.
                int isPrivate = answerJson.has("isPrivate") ? answerJson.optInt("isPrivate") : 0;
                answer.setIsPrivate(isPrivate);

                // 处理 User 对象
                String answerUserName = "";
                String answerUserId = "";
                String userRole = "";
                String answerUserAvatar = "";
                String groupId = "";
                if (answerJson.has("user")) {
                    JSONObject answerUserJson = answerJson.getJSONObject("user");
                    answerUserId = answerUserJson.has("id") ? answerUserJson.optString("id") : "";
                    answerUserName = answerUserJson.has("name") ?
                            answerUserJson.optString("name") : "";
                    answerUserAvatar = answerUserJson.has("avatar") ?
                            answerUserJson.optString("avatar") : "";
                    groupId = answerUserJson.has("groupId") ?
                            answerUserJson.optString("groupId") : "";
                    userRole = answerUserJson.has("role") ?
                            answerUserJson.optString("role") : "";
                }
                answer.setAnswerUserId(answerUserId);
                answer.setAnswerUserName(answerUserName);
                answer.setUserAvatar(answerUserAvatar);
                answer.setUserRole(userRole);
                answer.setGroupId(groupId);

                JSONObject extra =
                        answerJson.has("extra") ? answerJson.optJSONObject("extra") : null;
                Question.ExtraDTO extraDTO = null;
                if (extra != null) {
                    extraDTO = new Question.ExtraDTO(extra);
                }
                answer.setExtra(extraDTO);

                // Private answers are kept only for the viewer's own questions. With
                // viewerQuestionIds ["q1"], a private answer to q1 is kept, a private answer to q2
                // is dropped, and public answers to either are kept.
                if (isPrivate == 1) {
                    if (viewerQuestionIds.contains(questionId)) {
                        answers.add(answer);
                    }
                } else {
                    answers.add(answer);
                }
            }

            // The sort runs after filtering, in ascending millisecond order, and a comparison that
            // throws counts as equal, as with questions.
            Collections.sort(answers, new Comparator<Answer>() {

                @Override
                public int compare(Answer o1, Answer o2) {
                    try {
                        return Long.valueOf(o1.getMillsTime()).compareTo(o2.getMillsTime());
                    } catch (Exception e) {
                        ELog.e(tag, "sort Answer error o1 = "
                                + o1.toString() + "  o2 = " + o2.toString());
                    }
                    return 0;
                }

            });
            result.setAnswers(answers);
        }

        return result;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Failures pass straight to the callback.
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess((CCQaHistoryInfo) result);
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
