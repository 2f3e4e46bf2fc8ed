package com.bokecc.doc.docsdk.core;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

import java.util.ArrayList;

/**
 * What the doc manager tells its owner, always on the main thread.
 */
public interface IDocManagerListener {
    /** The dp page is loaded and ready for data. */
    void onPrepared();

    /** The replay's pages, as the app sees them (watermarks applied). */
    void onPageInfoList(ArrayList<ReplayPageInfo> pageInfos);

    /** The replay's doc data is fetched. */
    void onMetaDataLoadSuccess();

    /**
     * Reports a failure such as DP_PREPARE_FAILED; message is readable detail for logs.
     */
    void onError(DocErrorCode errorCode, String message);
}
