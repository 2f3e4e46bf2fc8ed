/*
 * Callbacks for the stages of loading a replay's doc data; LiveManager makes every call, on its
 * handler's thread once create has given it one.
 */
package com.bokecc.doc.docsdk.core;

import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;

/**
 * The steps of fetching a replay's doc data: rule address, rule, pages, draws, all metadata.
 */
public interface DataFetchListener {
    void onStartFetch();

    void onLoadRuleDataSuccess(CCReplayMetaDataRuleAddress data);

    void onLoadFirstLevelDataSuccess(CCRePlayMetaDataRule data);

    void onLoadPageDataSuccess(ArrayList<ReplayStaticPageInfo> data);

    /**
     * totalPage receives the remaining count from LiveManager.onPageCountdown: the page's draw
     * files still to fetch, 0 once all are there.
     */
    void onLoadPageDrawDataSuccess(String docId, int pageNum, int totalPage);

    void onLoadDrawDataSuccess();

    void onLoadMetaDataSuccess();

    void onLoadMetaDataError(int error, String desc);
}
