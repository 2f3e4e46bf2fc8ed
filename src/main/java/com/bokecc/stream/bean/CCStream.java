/*
 * Holds the state of one stream. Callers fill it through setters and read it back through getters;
 * nothing here derives one value from another. setSurfaceView and setView attach the two drawing
 * views independently, and detach clears both at once.
 */
package com.bokecc.stream.bean;

import android.view.SurfaceView;
import android.view.View;

/**
 * One audio/video stream in the room, local or remote: whose it is, what it carries and the view it is drawn in.
 */
public class CCStream {
    private String streamId;
    private String userid;
    /**
     * All flags stay false until their setters run, so a new stream reports neither audio nor
     * video until setHasAudio or setHasVideo is called.
     */
    private boolean screenStream;
    private boolean interCutVideo;
    private boolean interCutAudio;
    private boolean hasImprove;
    private boolean hasVideo;
    private boolean hasAudio;
    private int role;
    private boolean remoteIsLocal;
    /**
     * Two separate view slots: setSurfaceView fills surfaceView and setView fills view, and
     * neither setter touches the other.
     */
    private SurfaceView surfaceView;
    private View view;
    private int template;
    private int userInfo;
    private String userName;

    /** Drops the views the stream was drawn in. */
    public void detach() {
        // Only the view references are cleared. The ids, flags and role remain, so the same object
        // can be given new views through the setters afterwards.
        surfaceView = null;
        view = null;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isScreenStream() {
        return screenStream;
    }

    public boolean isInterCutVideo() {
        return interCutVideo;
    }

    public boolean isInterCutAudio() {
        return interCutAudio;
    }

    public boolean getHasImprove() {
        return hasImprove;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public int getRole() {
        return role;
    }

    public boolean isRemoteIsLocal() {
        return remoteIsLocal;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getTemplate() {
        return template;
    }

    public int getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserInfo(int userInfo) {
        this.userInfo = userInfo;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setScreenStream(boolean screenStream) {
        this.screenStream = screenStream;
    }

    public void setHasImprove(boolean hasImprove) {
        this.hasImprove = hasImprove;
    }

    public void setInterCutVideo(boolean interCutVideo) {
        this.interCutVideo = interCutVideo;
    }

    public void setInterCutAudio(boolean interCutAudio) {
        this.interCutAudio = interCutAudio;
    }

    public void setRemoteIsLocal(boolean remoteIsLocal) {
        this.remoteIsLocal = remoteIsLocal;
    }

    public void setRole(int role) {
        this.role = role;
    }
}

