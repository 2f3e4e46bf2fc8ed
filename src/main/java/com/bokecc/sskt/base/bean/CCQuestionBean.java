/*
 * Mutable holder for one question, filled through setters; getId is the only value it lets callers
 * read back.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * A question asked in the room, with its answers.
 */
public class CCQuestionBean {
    private String id;
    private String content;
    /**
     * An int flag whose value is not checked here; any number passed to setPublish is stored.
     */
    private int publish;
    private String time;
    private QuestionUser questionUser;
    private ArrayList<CCQuestionAnswerBean> answerBeans;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setQuestionUser(QuestionUser questionUser) {
        this.questionUser = questionUser;
    }

    public String getId() {
        return id;
    }

    /**
     * Keeps the caller's list object rather than a copy, so changes made to that list afterwards
     * show through this bean, and a null list is stored as is.
     */
    public void setAnswerBeans(ArrayList<CCQuestionAnswerBean> answerBeans) {
        this.answerBeans = answerBeans;
    }
}

