package com.bokecc.doc.docsdk.core;

import com.bokecc.doc.docsdk.core.impl.DocDataManagerImpl;

/**
 * Fetches a replay's doc data and hands out what is due at a playback time.
 */
public interface IDataManager {
    /** Fetches the data of recordId; each step is reported to liveManager. */
    void startFetch(String token, String roomId, String recordId, LiveManager liveManager);

    /** position in seconds: reports the page, animation, zoom and draws due at that time. */
    void updateTime(long position, DocDataManagerImpl.PlaybackListener callBack);

    /** Forgets the current page, so the next update reports it again (after a seek back). */
    void resetPage();

    /**
     * Frees what the fetch holds. Make no more calls on this manager after it.
     */
    void release();
}
