package com.zalrerex.sdk.module;

import com.zalrerex.sdk.data.TimeInterface;

import java.io.Serializable;

/**
 * A question, or an answer to one (replyId set). time as in ChatEntity.
 */
public class QuestionEntity implements TimeInterface, Serializable {
    private String id;
    private String replyId;
    private String xid;
    private String nickname;
    private String role;
    private String content;
    private String time;

    /**
     * The shown time is the stored time string unchanged, so its format is whatever the message
     * carried.
     */
    @Override
    public String getShowTime() {
        return time;
    }
}
