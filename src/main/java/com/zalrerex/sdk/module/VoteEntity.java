package com.zalrerex.sdk.module;

import java.util.List;

/**
 * A vote the teacher started.
 */
public class VoteEntity {
    /**
     * Arrives with the room's vote:new message; its vid is what vote() sends.
     */
    private String vid;
    private String title;
    /** 1 one choice, 2 several */
    private int type;
    private List<String> options;
    private String nickname;
    private long startTime;
}
