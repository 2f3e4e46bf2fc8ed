/*
 * Describes one subscribed remote participant: user ids, name and role, permission flags, and the
 * CCStream that carries the media. detach and getStreamId forward to that stream when one is set
 * and do nothing or return null otherwise. Both first consult PatchProxy and return early when the
 * proxy result is supported.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;

public class SubscribeRemoteStream {
    /**
     * Consulted only by detach() and getStreamId(); the other members never pass through
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户标识，具有唯一性，不可重复
     */
    private String mUserId;
    /**
     * 用户标识，具有唯一性，不可重复
     */
    private String mUserId2;

    /**
     * 用户名称
     */
    private String mUserName;

    /**
     * 用户类型
     */
    private int mUserRole;

    /**
     * 远端流
     */
    private CCStream mRemoteStream;

    /**
     * 音频权限
     */
    private boolean isAllowAudio;

    /**
     * 视频权限
     */
    private boolean isAllowVideo;

    /**
     * 画笔权限
     */
    private boolean isAllowDraw;

    /**
     * 主讲
     */
    private boolean isSetupTeacher;

    /**
     * 是否锁视频
     */
    private boolean isLock;

    /**
     * 是否开启低清
     */
    private boolean isLowStream;

    public String getUserId2() {
        return mUserId2;
    }

    public void setUserId2(String mUserId2) {
        this.mUserId2 = mUserId2;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int mUserRole) {
        this.mUserRole = mUserRole;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public CCStream getRemoteStream() {
        return mRemoteStream;
    }

    public void setRemoteStream(CCStream mRemoteStream) {
        this.mRemoteStream = mRemoteStream;
    }

    public boolean isAllowAudio() {
        return isAllowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        isAllowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return isAllowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        isAllowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return isAllowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        isAllowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return isSetupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        isSetupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void attach(SurfaceView view) throws StreamException {

    }

    public void detach(SurfaceView view) throws StreamException {

    }

    public void detach() throws StreamException {
        // When a redirect handles the call, the stream is not detached at all.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 699, new Class[0], Void.TYPE).isSupported) return;
        // With no stream set, detach is a no-op rather than a NullPointerException.
        if (mRemoteStream != null) {
            mRemoteStream.detach();
        }
    }

    public String getStreamId() {
        // A supported proxy result is returned as the id without looking at mRemoteStream.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 700, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        // Returns null when no stream is attached, so callers must handle a null id.
        if (mRemoteStream == null) {
            return null;
        }
        return mRemoteStream.getStreamId();
    }


    /**
     * Returns false unconditionally, whatever the fields hold.
     */
    public boolean isLocalCameraStream() {
        return false;
    }

    public boolean isLowStream() {
        return isLowStream;
    }

    public void setLowStream(boolean lowStream) {
        isLowStream = lowStream;
    }

}
