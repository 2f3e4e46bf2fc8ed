/*
 * Holds a room template read from JSON, or filled through setters, and answers whether the chat,
 * document and Q&A areas are shown by comparing each view string with "1". Every field is kept as
 * a string; any value other than exactly "1", including a missing key, counts as hidden. The
 * setters can change a view string after parsing, and the has-methods read the current value each
 * time.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 直播间模板：类型，以及是否有聊天、文档、问答区（"1" 有，"0" 无）。
 */
public class TemplateInfo {
    /**
     * The only value that counts as shown; "0", "true", "2" or " 1" all mean hidden.
     */
    private static final String SHOWN = "1";

    private String id;
    private String name;
    private String type;
    private String description;
    private String chatView;
    private String pdfView;
    private String qaView;
    private String status;

    /**
     * For templates filled through setters; until the view strings are set, every has-method
     * returns false.
     */
    public TemplateInfo() {
    }

    public TemplateInfo(JSONObject template) {
        id = template.optString("id");
        name = template.optString("name");
        type = template.optString("type");
        // The JSON key is desc, while the field and its accessors are named description.
        description = template.optString("desc");
        chatView = template.optString("chatView");
        pdfView = template.optString("pdfView");
        qaView = template.optString("qaView");
        status = template.optString("status");
    }

    /**
     * The template of an offline replay's replay.json; its switches may be stored as numbers,
     * which read the same.
     */
    public TemplateInfo(JSONObject template, boolean isLocal) {
        // isLocal is never read: both constructors parse identically, so an offline template gives
        // the same object as an online one with the same JSON.
        this(template);
    }

    /**
     * Calling equals on SHOWN rather than on chatView lets a null chatView, as left by the
     * no-argument constructor, give false instead of throwing.
     */
    public boolean hasChat() {
        return SHOWN.equals(chatView);
    }

    /**
     * Reads pdfView, so the document area follows that key; null-safe in the same way as hasChat.
     */
    public boolean hasDoc() {
        return SHOWN.equals(pdfView);
    }

    public boolean hasQa() {
        return SHOWN.equals(qaView);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChatView() {
        return chatView;
    }

    public void setChatView(String chatView) {
        this.chatView = chatView;
    }

    public String getPdfView() {
        return pdfView;
    }

    public void setPdfView(String pdfView) {
        this.pdfView = pdfView;
    }

    public String getQaView() {
        return qaView;
    }

    public void setQaView(String qaView) {
        this.qaView = qaView;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
