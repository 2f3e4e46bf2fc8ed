package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.PPTRefreshInfo;

/** 控制pptSDK 接口回调
 */
public interface OnUserControlListener {

    /**
     * 刷新ppt显示
     */
    void onRefreshPPt(PPTRefreshInfo info);

    /**
     * 刷新房间显示
     */
    void onRefreshRoom(PPTRefreshInfo info);

}
