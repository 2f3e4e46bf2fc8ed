package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * 交给应用的回放问答：提问与它的回答，按提问时间排序。
 */
public class ReplayQAMsg implements Comparator<ReplayQAMsg> {
    private int time;
    private ReplayStaticQAMsg.Question question;
    /**
     * Assigned only here, so it starts empty and is never null.
     */
    private List<ReplayStaticQAMsg.Answer> answers = new ArrayList<>();

    /** Questions in time order (then by id); a record without a question is left out. */
    public static TreeSet<ReplayQAMsg> toReplayQAMsgList(List<ReplayStaticQAMsg> msgs) {
        // Orders by time, then question id as text. Two questions with the same time and id count
        // as one: TreeSet.add keeps the first and drops the later.
        TreeSet<ReplayQAMsg> set = new TreeSet<>(new Comparator<ReplayQAMsg>() {
            @Override
            public int compare(ReplayQAMsg a, ReplayQAMsg b) {
                if (a.time != b.time) {
                    return a.time < b.time ? -1 : 1;
                }
                return String.valueOf(a.question.getId()).compareTo(String.valueOf(b.question.getId()));
            }
        });
        for (ReplayStaticQAMsg msg : msgs) {
            // A record without a question is dropped because the comparator reads question.getId()
            // and would throw on null.
            if (msg.getQuestion() != null) {
                ReplayQAMsg qa = new ReplayQAMsg();
                qa.time = msg.getTime();
                qa.question = msg.getQuestion();
                qa.answers.addAll(msg.getAnswers());
                set.add(qa);
            }
        }
        return set;
    }

    /** A question record of an offline replay ({id, content, userId, userName, time}). */
    public void setQuestionMsg(JSONObject question) {
        // time is taken from the question, so set it before the object goes into a sorted set;
        // changing it afterwards leaves the set out of order.
        this.question = new ReplayStaticQAMsg.Question(question);
        this.time = this.question.getTime();
    }

    /** The question's public answer; a later one replaces it. */
    public void setAnswerMsg(JSONObject answer) {
        answers.clear();
        answers.add(new ReplayStaticQAMsg.Answer(answer));
    }

    /** Question time, then question id: the order of a TreeSet made with a ReplayQAMsg. */
    @Override
    public int compare(ReplayQAMsg a, ReplayQAMsg b) {
        // Compares ids only when the times are equal; a null question then throws
        // NullPointerException.
        if (a.time != b.time) {
            return a.time < b.time ? -1 : 1;
        }
        return String.valueOf(a.question.getId()).compareTo(String.valueOf(b.question.getId()));
    }

    public int getTime() {
        return time;
    }

    public ReplayStaticQAMsg.Question getQuestion() {
        return question;
    }

    public List<ReplayStaticQAMsg.Answer> getAnswers() {
        return answers;
    }
}
