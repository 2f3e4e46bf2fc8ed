package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.pojo.PageInfo;

/**
 * Receives document change callbacks: updates, removals, the document URL and page info.
 */
public interface DocPageListener {
    // 文档更新
    void onDocUpdate(String docLastModify);

    // 文档移除
    void onDocRemove(String docId);

    // 接收文档url
    void onDocUrl(String url);

    // 接收页面信息
    void onPageInfo(PageInfo pageInfo);
}
