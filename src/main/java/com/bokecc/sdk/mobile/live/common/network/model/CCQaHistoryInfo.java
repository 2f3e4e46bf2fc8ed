/*
 * A mutable holder for question-and-answer history, filled through setters. count is stored
 * separately and is never computed from the list sizes. Both lists start empty, but a setter can
 * replace either one with any list, including null. The getters return the stored list itself, so
 * callers share it.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的历史问答：问题数与问题、回答（按时间排好）。
 */
public class CCQaHistoryInfo {
    private int count;
    private List<Question> questions = new ArrayList<>();
    private List<Answer> answers = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
