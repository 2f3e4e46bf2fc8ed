package com.bokecc.doc.docsdk.core.replay.data;

/**
 * 回放中按时间点出现的一条数据
 */
public interface TimedReplayItem {

    /** 出现的时间，秒 */
    int getTime();

    /** 出现的时间，毫秒 */
    long getTimeMills();
}
