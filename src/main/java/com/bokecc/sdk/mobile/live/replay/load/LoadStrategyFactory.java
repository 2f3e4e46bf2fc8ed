package com.bokecc.sdk.mobile.live.replay.load;

/**
 * Chooses the loading strategy for a replay folder.
 */
public abstract class LoadStrategyFactory {
    /**
     * filePath is the replay folder; the returned strategy is the one that loads it.
     */
    public abstract LoadStrategy createStrategy(String filePath);
}
