/*
 * Two callbacks, one to refresh the PPT and one to refresh the room, each given a PPTRefreshInfo.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.PPTRefreshInfo;

/**
 * 刷新PPT/房间回调
 */
public interface CCUserControlListener {
	void refreshPPT(PPTRefreshInfo refreshInfo);

	void refreshRoom(PPTRefreshInfo refreshInfo);
}
