/*
 * Turns whiteboard actions into CmdFactory commands, stamps each with the time since the live
 * session started, and posts them through SingleThreadPool and ApiService. One shared instance
 * holds the start time. setStartLiveTime must set it before getTime returns anything but 0, and
 * release drops the instance so the next getInstance starts fresh.
 */
package com.zalrerex.sdk.push;

import android.text.TextUtils;

import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.BaseObserver;
import com.zalrerex.sdk.http.SingleThreadPool;
import com.zalrerex.whiteboard.drawable.CDrawable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Description：命令发送器
 */

public class CmdSender {
    private static CmdSender sender;
    private long mStartLiveTime = 0;
    public static boolean isLiving;
    public static float mPPTRatio = 0.625f;
    public static float mDrawDataRatio = 0.625f;
    public static float mTranslate_Y = 0;
    public static float mTranslate_X = 0;
    private CmdSender() {
    }

    public static CmdSender getInstance(){
        if(sender == null){
            sender = new CmdSender();
        }
        return sender;
    }

    /**
     * Returns elapsed seconds to one decimal. A start of 1,000 s and a clock of 1,012,345 ms give
     * 12,345 ms; times 10 is 123,450, integer-divided by 1000 is 123, and divided by 10.0 is 12.3.
     */
    public float getTime() {
        return mStartLiveTime > 0 ? (System.currentTimeMillis() - mStartLiveTime * 1000) * 10 / 1000 / 10.0f : 0;
    }

    /**
     * 0 means start now; any other value is taken as epoch seconds, since getTime multiplies it by
     * 1000.
     */
    public void setStartLiveTime(long time) {
        if(time == 0){
            mStartLiveTime = System.currentTimeMillis() / 1000; //秒
        }else {
            mStartLiveTime = time;
        }
    }

    //增加画笔
    public void addDrawData(String userId, int childId, CDrawable drawable) {
        String drawDataCmd = CmdFactory.getOperateCmd(userId, childId, getTime(), drawable);
        this.postCmd(drawDataCmd);
    }

    //清除当前页
    public void clearPPT(String userID, int pid, int color) {
        String clearPPTCmd = CmdFactory.getAddWhiteBoardCmd(userID,
                pid, color, getTime(), CmdType.OPT_CODE_PRELOAD_CLEAR_DRAW);
        this.postCmd(clearPPTCmd);
    }

    //添加白板
    public void addWhiteBoard(String uid, int pid, int color) {
        String cmd = CmdFactory.getAddWhiteBoardCmd(uid, pid, color, getTime(), CmdType.OPT_CODE_LOAD_PAGE);
        this.postCmd(cmd);
    }

    //添加图片(图片命令)
    public void addImage(String imagePath, int pid, String uid, float scaleRatio, float tx, float ty) {
        String addImageCmd = CmdFactory.getAddImageCmd(uid, imagePath, pid, getTime(), scaleRatio, tx, ty);
        this.postCmd(addImageCmd);
    }

    public void cleanPage(String userId,int pid){
        // Page numbers up to 10001 are shifted up by one and larger ones are sent unchanged: 4
        // becomes 5, while 10002 stays 10002.
        int page = pid <= 10001 ? pid + 1 : pid;
        String uid = TextUtils.isEmpty(userId)? "" : userId;
        String clearPageCmd = CmdFactory.cleanPage(page, uid, getTime());
        this.postCmd(clearPageCmd);
    }


    public void postCmd(final String cmd){
        postCmd(cmd,null);
    }

    /**
     * The HTTP post runs inside a task on SingleThreadPool, and the callback is optional. With a
     * callback and a non-null body, the body is read as a string and passed to postCmdSuccess, or
     * an IOException goes to postCmdFail. A null body calls nothing.
     */
    public void postCmd(final String cmd,final PostCmdCallback OnPostCmdListener) {
        SingleThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ApiService.postCmd(cmd, new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        if(OnPostCmdListener != null && body != null){
                            String result;
                            try {
                                result = body.string();
                            } catch (IOException e) {
                                OnPostCmdListener.postCmdFail(e.toString());
                                return;
                            }
                            OnPostCmdListener.postCmdSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(OnPostCmdListener == null){
                            return;
                        }
                        OnPostCmdListener.postCmdFail(t.toString());
                    }
                });
            }
        });
    }

    /**
     * Only the instance reference is cleared; public static fields such as isLiving and the ratios
     * keep their values.
     */
    public void release(){
        sender = null;
    }

    public interface PostCmdCallback{
        void postCmdSuccess(String result);
        void postCmdFail(String errorMsg);
    }
}
