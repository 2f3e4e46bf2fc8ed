package com.bokecc.sdk.mobile.live.replay;

/** Taken only by a deprecated no-op of the replay API. */
@Deprecated
public interface ReplayErrorListener {
}
