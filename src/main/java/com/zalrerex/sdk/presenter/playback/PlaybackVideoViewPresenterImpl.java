/*
 * Plays a playback's video on one of the lines from the PlaybackInfo singleton, on top of
 * VideoViewPresenterImpl. openLine opens a line at pendingSeek, applies the speed and starts a
 * one-second tick that stores and reports the position while the video plays. switchTo carries the
 * position across lines: it reads the current position, or the last reported one when the player
 * gives 0, stops, then opens the new line there. A seek made before any url is open is held in
 * pendingSeek for the next open.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playback's video on one of its lines (PlaybackInfo). Switching lines goes on from the same position; while
 * it plays, the position (ms) is reported every second.
 */
public class PlaybackVideoViewPresenterImpl extends VideoViewPresenterImpl {
    /**
     * Tick period in milliseconds for position reports.
     */
    private static final long TICK = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpdatePlayTimeListener onUpdatePlayTimeListener;
    private int lineIndex = 0;
    /** where to go once a video is opened (ms) */
    private int pendingSeek = 0;
    private float speed = 1f;
    /** the last position reported (ms): a failed player knows none */
    private int lastPosition = 0;
    /**
     * Reposts itself every second even while paused, so reports resume on their own once playing
     * again; reset and release remove it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isVideoPlaying()) {
                reportTime();
            }
            handler.postDelayed(this, TICK);
        }
    };

    public PlaybackVideoViewPresenterImpl(Context context) {
        super(context);
    }

    public void setOnUpdatePlayTimeListener(OnUpdatePlayTimeListener listener) {
        onUpdatePlayTimeListener = listener;
    }

    private void reportTime() {
        lastPosition = getCurrentPosition();
        if (onUpdatePlayTimeListener != null) {
            onUpdatePlayTimeListener.onUpdatePlayTime(lastPosition);
        }
    }

    /**
     * Read from the singleton on each call rather than kept here.
     */
    private List<PlaybackInfo.VideoLine> lines() {
        return PlaybackInfo.getInstance().getVideos();
    }

    /** Opens the line's video at the pending position. */
    private void openLine(int index) {
        List<PlaybackInfo.VideoLine> lines = lines();
        // With no lines the player is handed a null url and no tick is started.
        if (lines.isEmpty()) {
            playUrl(null);
            return;
        }
        // Wraps the index into range both ways: with 3 lines, 3 becomes 0 and -1 becomes 2, so
        // loadNextUrl cycles from the last line back to the first.
        lineIndex = (index % lines.size() + lines.size()) % lines.size();
        int seek = pendingSeek;
        playUrl(lines.get(lineIndex).getUrl());
        getVideoView().setSpeed(speed);
        if (seek > 0) {
            getVideoView().seekTo(seek);
        }
        // Cleared so the next open starts at 0 unless seekTo or switchTo sets it again.
        pendingSeek = 0;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    @Override
    public void play() {
        // Before any url is open, play opens the current line (at first index 0) instead of
        // resuming, picking up any pending seek.
        if (playUrl == null) {
            openLine(lineIndex);
            return;
        }
        super.play();
    }

    @Override
    public void seekTo(int position) {
        // With nothing open the seek is held and applied by openLine.
        if (playUrl == null) {
            pendingSeek = position;
            return;
        }
        super.seekTo(position);
        // Recorded and reported right away, so the new position shows without waiting for the next
        // tick.
        lastPosition = position;
        if (onUpdatePlayTimeListener != null) {
            onUpdatePlayTimeListener.onUpdatePlayTime(position);
        }
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        // Also kept in speed, so lines opened later get the same speed.
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
    }

    public float getPlaySpeed() {
        return speed;
    }

    /** Each line as a CDN of its own, the one in use selected; null without lines. */
    public NetWorkEntity getNetWork() {
        List<PlaybackInfo.VideoLine> lines = lines();
        if (lines.isEmpty()) {
            return null;
        }
        List<CDNItem> items = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            NetItem netItem = new NetItem();
            netItem.setKey(lines.get(i).getKey());
            netItem.setName(lines.get(i).getName());
            CDNItem item = new CDNItem();
            item.setSourceName(lines.get(i).getName());
            // Only the line at lineIndex is marked selected; each CDNItem carries one NetItem
            // holding the line's key and name.
            item.setIsSelected(i == lineIndex);
            item.setOperators(Collections.singletonList(netItem));
            items.add(item);
        }
        return new NetWorkEntity(items, null);
    }

    /** Plays on from the same position on the line at index. */
    public void setNetWork(int index) {
        // Out-of-range indexes are ignored here, unlike loadNextUrl, whose index openLine wraps.
        if (index < 0 || index >= lines().size()) {
            return;
        }
        switchTo(index);
    }

    public void switchVideoLine(String key) {
        List<PlaybackInfo.VideoLine> lines = lines();
        for (int i = 0; i < lines.size(); i++) {
            // Lines with a null key never match, and an unknown key changes nothing.
            if (lines.get(i).getKey() != null && lines.get(i).getKey().equals(key)) {
                switchTo(i);
                return;
            }
        }
    }

    public List<String> getVideoSwitchLines() {
        List<String> keys = new ArrayList<>();
        for (PlaybackInfo.VideoLine line : lines()) {
            keys.add(line.getKey());
        }
        return keys;
    }

    /** After a failed load: the next line, from the same position. */
    public void loadNextUrl() {
        switchTo(lineIndex + 1);
    }

    private void switchTo(int index) {
        if (playUrl != null) {
            int position = getCurrentPosition();
            // A failed player may report 0, so the last ticked position is used instead: a line
            // failing at 65000 ms opens the next one at 65000.
            pendingSeek = position > 0 ? position : lastPosition;
            stop();
        }
        // With nothing open, pendingSeek from an earlier seekTo is kept for this open.
        openLine(index);
    }

    @Override
    public void reset() {
        // The tick is removed first so no report runs during or after the reset; lineIndex is
        // kept.
        handler.removeCallbacks(tick);
        super.reset();
        pendingSeek = 0;
        lastPosition = 0;
    }

    @Override
    public void release() {
        // The listener is cleared before the superclass releases the player.
        handler.removeCallbacks(tick);
        onUpdatePlayTimeListener = null;
        super.release();
    }
}
