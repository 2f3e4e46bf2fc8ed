/*
 * QA records of a replay QA file, each a question with its answers. toReplayQAMsg parses the array
 * in file order. ReplayQAMsg.toReplayQAMsgList later drops records without a question and sorts
 * the rest by time and question id. The JSON constructors of Question and Answer are
 * package-private and are used here and by ReplayQAMsg.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放问答记录的一条：一个提问和它的回答。字段名即回放问答文件（JSON 数组）的键。
 */
public class ReplayStaticQAMsg implements Serializable {
    private int time;
    private Question question;
    /**
     * Never null: it starts empty and the JSON constructor only adds to it.
     */
    private List<Answer> answers = new ArrayList<>();

    public ReplayStaticQAMsg() {
    }

    public ReplayStaticQAMsg(JSONObject qa) {
        time = qa.optInt("time");
        // optJSONObject gives null when the key is missing or is not an object, and then question
        // stays null.
        JSONObject q = qa.optJSONObject("question");
        if (q != null) {
            question = new Question(q);
        }
        JSONArray array = qa.optJSONArray("answers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Answers that are not objects are skipped one by one, so [{...}, 5, {...}] yields
                // two answers. A missing answers key, or one that is not an array, leaves the list
                // empty.
                JSONObject a = array.optJSONObject(i);
                if (a != null) {
                    answers.add(new Answer(a));
                }
            }
        }
    }

    /**
     * Parses a QA file, in its order. Throws JSONException when the text is not an array of objects.
     */
    public static List<ReplayStaticQAMsg> toReplayQAMsg(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ReplayStaticQAMsg> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Unlike the answers inside a record, a record that is not an object throws here and
            // fails the whole file.
            list.add(new ReplayStaticQAMsg(array.getJSONObject(i)));
        }
        return list;
    }

    public int getTime() {
        return time;
    }

    public Question getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Question implements Serializable {
        private String id;
        private String content;
        private String userId;
        private String userName;
        /**
         * The question's own time, separate from the record's time; ReplayQAMsg.setQuestionMsg
         * takes its sort time from this one.
         */
        private int time;

        public Question() {
        }

        Question(JSONObject q) {
            id = q.optString("id");
            content = q.optString("content");
            userId = q.optString("userId");
            userName = q.optString("userName");
            time = q.optInt("time");
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getTime() {
            return time;
        }
    }

    public static class Answer implements Serializable {
        private String content;
        private String userId;
        private String userName;
        private String userRole;
        private int time;
        /**
         * An int read with optInt, so it is 0 when missing; this class gives it no further
         * meaning.
         */
        private int isPrivate;

        public Answer() {
        }

        Answer(JSONObject a) {
            content = a.optString("content");
            userId = a.optString("userId");
            userName = a.optString("userName");
            userRole = a.optString("userRole");
            time = a.optInt("time");
            isPrivate = a.optInt("isPrivate");
        }

        public String getContent() {
            return content;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public int getTime() {
            return time;
        }

        public int getIsPrivate() {
            return isPrivate;
        }
    }
}
