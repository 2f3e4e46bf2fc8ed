package com.zalrerex.sdk.module;

import java.util.List;

/**
 * The result of a vote the teacher ended: the count of each option.
 */
public class VotePubEntity {
    private String vid;
    private String title;
    private List<String> options;
    private List<Integer> counts;
    /**
     * Arrives with vote:pub; total is taken as sent, not summed from counts.
     */
    private int total;
}
