/*
 * Plain mutable holder for four strings (hint, code, text, label) with a getter and setter each;
 * there is no constructor or validation, so each reads as null until its setter is called.
 */
package com.bokecc.chatroom.ui.chat.item;

import com.bokecc.robust.ChangeQuickRedirect;

public class ChatTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String hint;
    private String code;
    private String text;
    private String label;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
