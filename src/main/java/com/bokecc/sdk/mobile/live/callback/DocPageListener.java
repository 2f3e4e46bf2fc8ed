package com.bokecc.sdk.mobile.live.callback;

import com.bokecc.sdk.mobile.live.pojo.PageInfo;

/**
 * Receives document change callbacks: updates, animation changes, drawing and page info.
 */
public interface DocPageListener {
    // 文档更新
    void onDocUpdate(String docLastModify);

    // 动画变化
    void onAnimationChange(String animation);

    // 接收画笔数据
    void onDraw(String draw);

    // 接收页面信息
    void onPageInfo(PageInfo pageInfo);
}
