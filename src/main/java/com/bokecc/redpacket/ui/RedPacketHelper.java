/*
 * Handles red-packet rain callbacks by driving a RedPacketRainController for the falling packets
 * and a RedPacketPopupManager for the rank and record popups, which are anchored on the activity's
 * content view. onBusinessInit stores the style info. onShowRedPacket later attaches it to each
 * bean, and onShowRankList uses it for the rank background, so it should arrive before those
 * calls. At most one rain controller is held at a time. The private listener relays the
 * controller's events back to the base class: opening a packet calls robRedPacket, the end of the
 * rain calls getRedRankList, and a successful rob resumes the rain.
 */
package com.bokecc.redpacket.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.view.RedPacketPopupManager;
import com.bokecc.redpacket.ui.view.RedPacketRainController;
import com.bokecc.redpacket.ui.view.RedPacketStateListener;

public class RedPacketHelper extends RedPacketBaseHelper{
    private static final String TAG = "RedPacketHelper";

    /**
     * Null when no rain has been started. It is cleared only when the controller was still running
     * at the moment it is stopped.
     */
    private RedPacketRainController redPacketViewHelper;
    private RedPacketPopupManager redPacketHandler;

    private RedPacketBean redPacketBean;
    private CCRedPacketStyleInfo redPacketStyleInfo;

    public RedPacketHelper(Activity context){
        super(context);
        LogUtils.i(TAG, "[RedPacketHelper]  [context]");

        redPacketHandler = new RedPacketPopupManager();
        // The content frame of the activity's window is the parent view that both popups are shown
        // against.
        mRoot = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onBusinessInit(CCRedPacketStyleInfo redPacketStyleInfo) {
        LogUtils.i(TAG, "[onBusinessInit]");
        this.redPacketStyleInfo = redPacketStyleInfo;
        // A packet that is already ongoing is only picked up again when config exists, reports it
        // as ongoing and gives an id other than the empty string.
        if (null != config && config.isOngoing() && !"".equals(config.getOngoingId())){
            getRedDetail(config.getOngoingId(),redPacketStyleInfo);
        }
    }

    @Override
    public void onConnected() {
        if (null == mContext){
            return;
        }
        Toast.makeText(mContext, "红包雨组件：服务连接成功", Toast.LENGTH_SHORT).show();
    }

    private View mRoot;

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onEndRedPacket() {
        LogUtils.i(TAG, "[onEndRedPacket]");
        // A controller that has already stopped running is not stopped again and stays referenced
        // here.
        if (redPacketViewHelper!=null&&redPacketViewHelper.isRunning()){
            redPacketViewHelper.stopRain(true);
            redPacketViewHelper = null;
        }
    }

    @Override
    public void onRobRedPacket(boolean success, boolean debounce) {
        LogUtils.i(TAG, "[onRobRedPacket]  [success=" + success + ", debounce=" + debounce + "]");
        // Only a successful rob resumes the rain. The debounce flag is logged and has no other
        // effect.
        if (success && null != redPacketViewHelper){
            redPacketViewHelper.resumeRain();
        }
    }

    @Override
    public void onShowRedPacket(RedPacketBean redPacketBean) {
        LogUtils.i(TAG, "[onShowRedPacket]  [redPacketBean]");
        this.redPacketBean = redPacketBean;
        // The style may still be null here if onBusinessInit has not yet been called.
        redPacketBean.setRedPacketStyleInfo(redPacketStyleInfo);
        try {
            // A new show replaces any running rain. It stops with false here, while onEndRedPacket
            // passes true.
            if (redPacketViewHelper!=null&&redPacketViewHelper.isRunning()){
                redPacketViewHelper.stopRain(false);
                redPacketViewHelper = null;
            }
            redPacketViewHelper = new RedPacketRainController();
            redPacketViewHelper.setListener(redPacketStateListener);
            redPacketViewHelper.start2(redPacketBean, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowRankList(RankListBean rankList) {
        // The background URL is only overridden when the list, the style and its URL are all
        // non-null. The list is still handed to the popup when it is null.
        if (rankList != null && redPacketStyleInfo != null && redPacketStyleInfo.getRankBackgroundUrl() != null){
            rankList.setBackgroundurl(redPacketStyleInfo.getRankBackgroundUrl());
        }
        redPacketHandler.showRankPopup(rankList, config.getUserId(), mRoot, mContext);
    }

    @Override
    public void onShowRecord(UserRecordBean userRecordBean) {
        LogUtils.i(TAG, "[onShowRecord]  [userRecordBean]");
        redPacketHandler.showRecordsPopup(userRecordBean, mRoot, mContext);
    }


    @Override
    public void onError(int errorCode, String msg) {
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    /****************************************************内部处理**********************************************/
    private RedPacketStateListener redPacketStateListener = new RedPacketStateListener() {
        @Override
        public void onStart() {
            LogUtils.i(TAG, "[onStart]");
        }

        @Override
        public void onEnd(String redPacketId) {
            LogUtils.i(TAG, "[onEnd]  [redPacketId=" + redPacketId + "]");
            // The check is on the last bean shown, but the rank list is requested with the id the
            // controller reports. When no bean exists, error code -4 is passed to onError instead.
            if (redPacketBean != null) {
                getRedRankList(redPacketId);
            } else {
                onError(-4, "getRedRankList redPacketBean is null");
            }
        }

        @Override
        public void openRedPacket(String redPacketId, String liveId) {
            LogUtils.i(TAG, "[openRedPacket]  [redPacketId=" + redPacketId + ", liveId=" + liveId + "]");
            // The live id is only logged.
            robRedPacket(redPacketId);
        }
    };


}
