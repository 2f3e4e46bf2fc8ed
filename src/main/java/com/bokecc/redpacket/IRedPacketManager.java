/*
 * Declares the red packet operations. init takes a listener, user id, room id and interactive
 * token. robRed, getRedDetail, getUserRecord and getRankList each answer through an IBaseCallBack
 * of their own bean type, and reConnect and release end the list.
 */
package com.bokecc.redpacket;

import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;

/**
 * 红包管理
 */
public interface IRedPacketManager {

    void init(BaseRedPacketListener listener, String userId, String roomId, String interactToken);

    /**
     * 抢红包
     */
    void robRed(String redActivityId, IBaseCallBack<RobRedBean> callBack);

    void getRedDetail(String redActivityId, IBaseCallBack<RedPacketBean> callBack);

    void getUserRecord(IBaseCallBack<UserRecordBean> callBack);

    void getRankList(String redActivityId, IBaseCallBack<RankListBean> callBack);

    void reConnect();

    void release();
}
