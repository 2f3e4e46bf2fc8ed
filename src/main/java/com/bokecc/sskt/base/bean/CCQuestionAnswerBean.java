/*
 * Mutable holder for one answer, filled field by field: the class offers only setters, each
 * storing its argument as given, so its values can be written but not read back through this
 * class.
 */
package com.bokecc.sskt.base.bean;

/**
 * An answer to a question: its text, when, whether private, and by whom.
 */
public class CCQuestionAnswerBean {
    private String questionId;
    private String content;
    private int isPrivate;
    private String time;
    private AnswerUser answerUser;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAnswerUser(AnswerUser answerUser) {
        this.answerUser = answerUser;
    }
}

