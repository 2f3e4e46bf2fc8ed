package com.zalrerex.sdk.module;

/**
 * The answer of a like: the room's like total after it.
 */
public class LikePutResult {
    private final Result result;

    /**
     * Wraps the total under result, so callers read getResult().getFollowCount(). For example, a
     * total of 12 reads back as 12.
     */
    public LikePutResult(int followCount) {
        this.result = new Result(followCount);
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private final int followCount;

        Result(int followCount) {
            this.followCount = followCount;
        }

        public int getFollowCount() {
            return followCount;
        }
    }
}
