/*
 * Holds the history state gathered for a room: broadcast messages, questions and answers, the chat
 * log, the current page and a page animation, plus document-operation and drawing data kept as raw
 * strings. Other code fills it through the setters, or by adding to the lists the getters return,
 * and reads it back later. No parsing happens here.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.List;

public class CCHistoryInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Answer> answers;
    private ReplayStaticPageAnimation animation;
    private String docOperation;
    private String drawString;
    private ArrayList<ChatMessage> historyChatLogs;
    private ArrayList<BroadCastMsg> msgList;
    private PageInfo pageChangeInfo;
    private List<Question> questions;

    /**
     * Every list and both objects start non-null, so callers can add to them straight away.
     * docOperation and drawString stay null until they are set.
     */
    public CCHistoryInfo() {
        this.msgList = new ArrayList<>();
        this.questions = new ArrayList<>();
        this.answers = new ArrayList<>();
        this.historyChatLogs = new ArrayList<>();
        this.pageChangeInfo = new PageInfo();
        this.animation = new ReplayStaticPageAnimation();
    }

    public ReplayStaticPageAnimation getAnimation() {
        return this.animation;
    }

    /**
     * Returns the stored list itself, so a change made by one caller is seen by every later reader
     * of this object. The other list getters behave the same way.
     */
    public List<Answer> getAnswers() {
        return this.answers;
    }

    public String getDocOperation() {
        return this.docOperation;
    }

    public String getDrawString() {
        return this.drawString;
    }

    public ArrayList<ChatMessage> getHistoryChatLogs() {
        return this.historyChatLogs;
    }

    public ArrayList<BroadCastMsg> getMsgList() {
        return this.msgList;
    }

    public PageInfo getPageChangeInfo() {
        return this.pageChangeInfo;
    }

    public List<Question> getQuestions() {
        return this.questions;
    }

    public void setAnimation(ReplayStaticPageAnimation replayStaticPageAnimation) {
        this.animation = replayStaticPageAnimation;
    }

    /**
     * Stores the given reference rather than a copy and accepts null, after which getAnswers
     * returns null. The other setters work the same way.
     */
    public void setAnswers(List<Answer> list) {
        this.answers = list;
    }

    public void setDocOperation(String str) {
        this.docOperation = str;
    }

    public void setDrawString(String str) {
        this.drawString = str;
    }

    public void setHistoryChatLogs(ArrayList<ChatMessage> arrayList) {
        this.historyChatLogs = arrayList;
    }

    public void setMsgList(ArrayList<BroadCastMsg> arrayList) {
        this.msgList = arrayList;
    }

    public void setPageChangeInfo(PageInfo pageInfo) {
        this.pageChangeInfo = pageInfo;
    }

    public void setQuestions(List<Question> list) {
        this.questions = list;
    }
}
