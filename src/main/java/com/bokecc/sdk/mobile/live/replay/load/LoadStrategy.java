/*
 * Contract for replay loaders: start loading with a callback, deliver content for a playback time,
 * and release.
 */
package com.bokecc.sdk.mobile.live.replay.load;

import com.bokecc.sdk.mobile.live.common.engine.DataEngine;

/**
 * 回放加载策略接口
 *
 */
public interface LoadStrategy {

    void load(String baseUrl, String docPath, String fileName, LoadCallback callback);

    void release();

    void fetchAtTime(long time, DataEngine.DataCallBack dataCallBack);
}
