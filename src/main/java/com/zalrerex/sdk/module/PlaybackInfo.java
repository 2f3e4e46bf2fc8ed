package com.zalrerex.sdk.module;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback in use, as its init answer gives it: title, length (seconds), its video on each line and, for a
 * playback of an album, its place in the album.
 */
public class PlaybackInfo {
    /**
     * Never null: it starts empty, fromJson replaces it, and destroy() puts an empty one back.
     */
    private static PlaybackInfo instance = new PlaybackInfo();

    private String liveId = "";
    private String title = "";
    private long duration;
    private boolean isAlbum;
    private int currentAlbumIndex;
    private List<VideoLine> videos = new ArrayList<>();

    public static synchronized PlaybackInfo getInstance() {
        return instance;
    }

    /** Takes the playback of an init answer's data (JSON). */
    public static synchronized PlaybackInfo fromJson(String json) {
        // Gson returns null for null or empty json, and the next line then throws a
        // NullPointerException.
        PlaybackInfo info = new Gson().fromJson(json, PlaybackInfo.class);
        // Gson keeps the initial values for absent keys but writes null for a key given as JSON
        // null. These checks put the defaults back.
        if (info.liveId == null) {
            info.liveId = "";
        }
        if (info.title == null) {
            info.title = "";
        }
        if (info.videos == null) {
            info.videos = new ArrayList<>();
        }
        // Replaces the shared instance; objects got earlier from getInstance() still hold the old
        // playback.
        instance = info;
        return info;
    }

    public long getDurationLong() {
        return duration;
    }

    public boolean isAlbum() {
        return isAlbum;
    }

    public int getCurrentAlbumIndex() {
        return currentAlbumIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveId() {
        return liveId;
    }

    public List<VideoLine> getVideos() {
        return videos;
    }

    /**
     * Resets the shared instance, whichever object it is called on. It takes the class lock, which
     * getInstance and fromJson use, and not only this object's lock.
     */
    public synchronized void destroy() {
        synchronized (PlaybackInfo.class) {
            instance = new PlaybackInfo();
        }
    }

    /** The playback's video on one line. */
    public static class VideoLine {
        private String key;
        private String name;
        private String url;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
