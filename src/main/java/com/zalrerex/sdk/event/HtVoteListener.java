/*
 * Registered on the live engine through HtSdk; gets a VoteEntity at the start and a VotePubEntity
 * at the stop.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.VoteEntity;
import com.zalrerex.sdk.module.VotePubEntity;

public interface HtVoteListener {
    void voteStart(VoteEntity voteEntity);

    void voteStop(VotePubEntity votePubEntity);
}
