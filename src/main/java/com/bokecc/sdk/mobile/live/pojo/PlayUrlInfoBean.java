/*
 * Converts live and replay stream info into one shape: a list of Video lines (quality,
 * description, stream URLs) and a list of Audio stream URLs. Each constructor copies entries one
 * by one into the lists created at field initialisation. A null source therefore yields two empty
 * lists rather than nulls.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 视频线路的BEAN类
 *
 */
public class PlayUrlInfoBean {
    /**
     * Both lists start empty, so the getters return non-null lists unless a setter replaces them
     * with null.
     */
    private List<Video> videos = new ArrayList<>();
    private List<Audio> audios = new ArrayList<>();

    /**
     * Wraps each live video and audio entry in this class's own Video and Audio types, keeping the
     * source order. A null source or null sub-list adds nothing.
     */
    public PlayUrlInfoBean(LivePlayUrlInfo livePlayUrlInfo) {
        if (livePlayUrlInfo == null) {
            return;
        }

        if (livePlayUrlInfo.getVideos() != null) {
            for (LivePlayUrlInfo.Video video : livePlayUrlInfo.getVideos()) {
                videos.add(new Video(video));
            }
        }

        if (livePlayUrlInfo.getAudios() != null) {
            for (LivePlayUrlInfo.Audio audio : livePlayUrlInfo.getAudios()) {
                audios.add(new Audio(audio));
            }
        }
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * videoUrls is a map, and only its values are used. The resulting video order is the map's
     * iteration order, not necessarily quality order. Each audio URL string becomes one Audio.
     */
    public PlayUrlInfoBean(ReplayUrlInfo replayUrlInfo) {
        if (replayUrlInfo == null) {
            return;
        }

        if (replayUrlInfo.videoUrls != null) {
            for (ReplayUrlInfo.ReplayVideo video : replayUrlInfo.videoUrls.values()) {
                videos.add(new Video(video));
            }
        }

        if (replayUrlInfo.audioUrls != null) {
            for (String s : replayUrlInfo.audioUrls) {
                audios.add(new Audio(s));
            }
        }
    }

    public static class Video {
        // 视频线路
        private int quality;
        // 线路描述
        private String desp = "";
        private List<String> videoStream;

        /**
         * A null source leaves quality 0, desp "" and videoStream null.
         */
        public Video(LivePlayUrlInfo.Video video) {
            if (video == null) {
                return;
            }

            this.quality = video.getQuality();
            this.desp = video.getDesp();
            this.videoStream = video.getVideoStream();
        }

        /**
         * The replay source's URL list takes the videoStream role, so both constructors expose
         * their streams through the same getter.
         */
        public Video(ReplayUrlInfo.ReplayVideo video) {
            if (video == null) {
                return;
            }

            this.quality = video.getQuality();
            this.desp = video.getDesp();
            this.videoStream = video.getUrls();
        }

        public String getDesp() {
            return desp;
        }

        public int getQuality() {
            return quality;
        }

        public List<String> getVideoStream() {
            return videoStream;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setVideoStream(List<String> videoStream) {
            this.videoStream = videoStream;
        }
    }

    public static class Audio {
        private String audioStream;

        public Audio(LivePlayUrlInfo.Audio audio) {
            if (audio == null) {
                return;
            }

            this.audioStream = audio.getAudioStream();
        }

        /**
         * Used for replay audio, where each entry is already a plain URL string. No null check is
         * needed, and a null url is stored as null.
         */
        public Audio(String url) {
            this.audioStream = url;
        }

        public String getAudioStream() {
            return audioStream;
        }

        public void setAudioStream(String audioStream) {
            this.audioStream = audioStream;
        }
    }
}
