/*
 * Parses a play-address object into per-quality video entries and a flat list of audio urls, then
 * answers player questions from them: which qualities exist, which lines each quality offers and
 * which url to play. Quality lookups go through video(quality), which falls back to the first
 * video entry when no quality matches, so an unknown quality still yields the first quality's
 * lines. urls picks the audio urls in SOUND mode and the chosen quality's video urls otherwise,
 * and both getPlayUrl and getNextPlayUrl index into that list. The lists are filled once in the
 * constructor, and the getters return the internal lists themselves.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播的播放地址：每个清晰度的视频线路、音频线路，以及流类型、文档延迟等。
 */
public class LivePlayUrlInfo {
    private final String upId;
    private final String type;
    private final int viewingMode;
    private final int docDelayTime;
    /**
     * Kept in server order. Position 0 is the default quality used by getDefaultQuality,
     * getOldVideoLineList and the fallback in video(quality).
     */
    private final List<Video> videos = new ArrayList<>();
    private final List<Audio> audios = new ArrayList<>();

    /** {upId, type, viewingMode, docDelayTime, video:[{quality, desp, urls:[...]}], audio:[{url}]} */
    public LivePlayUrlInfo(JSONObject info) {
        upId = info.optString("upId");
        type = info.optString("type");
        viewingMode = info.optInt("viewingMode");
        docDelayTime = info.optInt("docDelayTime");
        JSONArray videoArray = info.optJSONArray("video");
        // The null check in the loop condition makes a missing "video" array yield no entries
        // instead of a NullPointerException. Elements that are not objects are skipped.
        for (int i = 0; videoArray != null && i < videoArray.length(); i++) {
            JSONObject video = videoArray.optJSONObject(i);
            if (video != null) {
                videos.add(new Video(video));
            }
        }
        JSONArray audioArray = info.optJSONArray("audio");
        for (int i = 0; audioArray != null && i < audioArray.length(); i++) {
            JSONObject audio = audioArray.optJSONObject(i);
            if (audio != null) {
                // Each audio object contributes only its url, and a missing url becomes the empty
                // string.
                audios.add(new Audio(audio.optString("url")));
            }
        }
    }

    public String getUpId() {
        return upId;
    }

    public String getType() {
        return type;
    }

    public int getViewingMode() {
        return viewingMode;
    }

    public int getDocDelayTime() {
        return docDelayTime;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    /**
     * Builds new LiveQualityInfo objects on each call, one per video entry in server order.
     */
    public List<LiveQualityInfo> getQualityList() {
        List<LiveQualityInfo> list = new ArrayList<>();
        for (Video video : videos) {
            list.add(new LiveQualityInfo(video.quality, video.desp));
        }
        return list;
    }

    /** The first quality, or null when there is no video. */
    public LiveQualityInfo getDefaultQuality() {
        return videos.isEmpty() ? null : new LiveQualityInfo(videos.get(0).quality, videos.get(0).desp);
    }

    /** The entry of qualityList for quality; the first one when none matches. */
    public LiveQualityInfo getQualityInfo(List<LiveQualityInfo> qualityList, int quality) {
        for (LiveQualityInfo info : qualityList) {
            if (info.getQuality() == quality) {
                return info;
            }
        }
        // Returns null only when qualityList is empty.
        return qualityList.isEmpty() ? null : qualityList.get(0);
    }

    /**
     * Labels are one-based while indexes are zero-based. A quality with three urls yields (0,
     * 线路1), (1, 线路2) and (2, 线路3). An unknown quality lists the first video's lines.
     */
    public List<LiveLineInfo> getVideoLineList(int quality) {
        List<LiveLineInfo> list = new ArrayList<>();
        Video video = video(quality);
        for (int i = 0; video != null && i < video.videoStream.size(); i++) {
            list.add(new LiveLineInfo(i, "线路" + (i + 1)));
        }
        return list;
    }

    public List<LiveLineInfo> getAudioLineList() {
        List<LiveLineInfo> list = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            list.add(new LiveLineInfo(i, "音频线路" + (i + 1)));
        }
        return list;
    }

    /**
     * Always uses the first video entry, whatever quality is playing, and marks every line as not
     * audio.
     */
    public List<LiveLineVideoParams> getOldVideoLineList() {
        List<LiveLineVideoParams> list = new ArrayList<>();
        Video video = videos.isEmpty() ? null : videos.get(0);
        for (int i = 0; video != null && i < video.videoStream.size(); i++) {
            list.add(new LiveLineVideoParams(i, false));
        }
        return list;
    }

    /**
     * One entry per audio url, in the same order getPlayUrl uses in SOUND mode, each marked as
     * audio.
     */
    public List<LiveLineVideoParams> getOldAudioLineList() {
        List<LiveLineVideoParams> list = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            list.add(new LiveLineVideoParams(i, true));
        }
        return list;
    }

    /** The url of line index for the mode and quality; null when there is none. */
    public String getPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int index) {
        List<String> urls = urls(playMode, quality);
        // A negative or too-large index gives null, and so does an empty url list.
        return index >= 0 && index < urls.size() ? urls.get(index) : null;
    }

    /** The line after index (back to 0 after the last). */
    public int getNextPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int index) {
        int count = urls(playMode, quality).size();
        // Wraps with modulo. With 3 lines, index 2 gives 0 and index 0 gives 1. With no lines it
        // returns 0 instead of dividing by zero.
        return count == 0 ? 0 : (index + 1) % count;
    }

    /**
     * quality is ignored in SOUND mode. Any other mode, including null, takes the video branch.
     */
    private List<String> urls(DWBasePlayer.PlayMode playMode, int quality) {
        List<String> urls = new ArrayList<>();
        if (playMode == DWBasePlayer.PlayMode.SOUND) {
            for (Audio audio : audios) {
                urls.add(audio.audioStream);
            }
        } else {
            Video video = video(quality);
            if (video != null) {
                urls.addAll(video.videoStream);
            }
        }
        return urls;
    }

    /**
     * Returns the entry whose quality matches, or else the first entry. It returns null only when
     * there are no videos.
     */
    private Video video(int quality) {
        for (Video video : videos) {
            if (video.quality == quality) {
                return video;
            }
        }
        return videos.isEmpty() ? null : videos.get(0);
    }

    /** 一个清晰度的视频线路 */
    public static class Video {
        private final int quality;
        private final String desp;
        /**
         * One url per line, in server order. A line's index in getPlayUrl is its position in this
         * list.
         */
        private final List<String> videoStream = new ArrayList<>();

        Video(JSONObject video) {
            quality = video.optInt("quality");
            desp = video.optString("desp");
            JSONArray urls = video.optJSONArray("urls");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                videoStream.add(urls.optString(i));
            }
        }

        public int getQuality() {
            return quality;
        }

        public String getDesp() {
            return desp;
        }

        public List<String> getVideoStream() {
            return videoStream;
        }
    }

    /** 一条音频线路 */
    public static class Audio {
        private final String audioStream;

        Audio(String audioStream) {
            this.audioStream = audioStream;
        }

        public String getAudioStream() {
            return audioStream;
        }
    }
}
