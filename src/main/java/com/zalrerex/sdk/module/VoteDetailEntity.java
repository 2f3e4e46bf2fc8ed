package com.zalrerex.sdk.module;

import java.util.List;

/**
 * A vote with its counts so far and the options the user chose.
 */
public class VoteDetailEntity {
    /**
     * The same vid that vote:new carries and getVoteDetail asks with.
     */
    private String vid;
    private String title;
    private int type;
    private List<String> options;
    private List<Integer> counts;
    private List<Integer> myOptions;
    /** 1 open, 0 ended */
    private int status;
}
