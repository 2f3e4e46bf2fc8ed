/*
 * Parses a replay's address answer once, in the constructor, into a video line list per quality
 * and one audio line list, then answers player lookups from them. Every lookup goes through lines,
 * which picks the audio list for SOUND and the chosen quality's list for any other mode. Because
 * of that, play url, next-line and line-info queries all agree on what a line index means.
 * Qualities keep the order of the answer, and that order decides both the fallback default and the
 * quality list.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer.PlayMode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 回放播放地址：每个清晰度的视频线路和音频线路。取自 /api/record/vod 的答复：
 * {"video":[{"quality":0,"desp":"原画","urls":[...]}],"audio":[...],"defaultQuality":0,
 * "pcmToken":"","trialDuration":0,"subtitles":...}
 */
public class ReplayUrlInfo {
    /** 清晰度 → 该清晰度的视频线路，按答复中的顺序 */
    public Map<Integer, ReplayVideo> videoUrls = new LinkedHashMap<>();
    /** 音频线路 */
    public List<String> audioUrls = new ArrayList<>();
    /**
     * The quality id the server names, or -1 when the answer has none; -1 only matches a video
     * entry whose quality really is -1.
     */
    private final int defaultQuality;
    private final String pcmToken;
    private final long trialDuration;
    private final String subtitles;

    public ReplayUrlInfo(JSONObject data) {
        JSONArray videos = data.optJSONArray("video");
        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.optJSONObject(i);
                if (video != null) {
                    ReplayVideo replayVideo = new ReplayVideo(video);
                    // A repeated quality replaces the earlier entry's lines but keeps the earlier
                    // entry's place, because LinkedHashMap keeps the first insertion position.
                    videoUrls.put(replayVideo.getQuality(), replayVideo);
                }
            }
        }
        JSONArray audios = data.optJSONArray("audio");
        if (audios != null) {
            for (int i = 0; i < audios.length(); i++) {
                // Every entry is added, so line indexes match positions in the answer's array.
                audioUrls.add(audios.optString(i));
            }
        }
        defaultQuality = data.optInt("defaultQuality", -1);
        pcmToken = data.optString("pcmToken");
        trialDuration = data.optLong("trialDuration");
        // Holds the raw JSON text of whatever value the answer has, object or array; it is null
        // only when the key is absent.
        subtitles = data.has("subtitles") ? data.opt("subtitles").toString() : null;
    }

    /** The lines of a mode: the given quality's video lines, or the audio lines. */
    private List<String> lines(PlayMode mode, int quality) {
        if (mode == PlayMode.SOUND) {
            return audioUrls;
        }
        ReplayVideo video = videoUrls.get(quality);
        // An unknown quality gives a fresh empty list, so callers see zero lines rather than null.
        return video == null ? new ArrayList<String>() : video.getUrls();
    }

    /** The address of line index, or null if the mode and quality have no such line. */
    public String getPlayUrl(PlayMode mode, int quality, int index) {
        List<String> lines = lines(mode, quality);
        // An index that is negative or past the end gives null; for example, index 2 with two
        // lines.
        return index >= 0 && index < lines.size() ? lines.get(index) : null;
    }

    /** The line after index, wrapping round to the first; 0 when there are no lines. */
    public int getNextPlayUrl(PlayMode mode, int quality, int index) {
        int count = lines(mode, quality).size();
        // Wraps with modulo: with 3 lines, index 0 gives 1 and index 2 gives 0, back to the first
        // line.
        return count == 0 ? 0 : (index + 1) % count;
    }

    /** The quality the server names as default, else the first one; null without video. */
    public ReplayQualityinfo getDefaultQuality() {
        // Falls back to the first quality in answer order; for example, defaultQuality -1 with
        // qualities 1 then 0 gives quality 1.
        ReplayVideo video = videoUrls.get(defaultQuality);
        if (video == null) {
            if (videoUrls.isEmpty()) {
                return null;
            }
            video = videoUrls.values().iterator().next();
        }
        return new ReplayQualityinfo(video.getQuality(), video.getDesp());
    }

    public List<ReplayQualityinfo> getQualityInfList() {
        List<ReplayQualityinfo> list = new ArrayList<>();
        for (ReplayVideo video : videoUrls.values()) {
            list.add(new ReplayQualityinfo(video.getQuality(), video.getDesp()));
        }
        return list;
    }

    public List<ReplayLineInfo> getReplayVideoLineInfoList(int quality) {
        return lineInfos(lines(PlayMode.VIDEO, quality), quality);
    }

    public List<ReplayLineInfo> getReplayAudioLineInfoList() {
        // Audio lines carry quality 0 because they have no quality of their own.
        return lineInfos(audioUrls, 0);
    }

    private static List<ReplayLineInfo> lineInfos(List<String> lines, int quality) {
        List<ReplayLineInfo> list = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Indexes count from zero and labels from one: three lines give indexes 0 to 2,
            // labelled 线路1 to 线路3.
            list.add(new ReplayLineInfo(i, "线路" + (i + 1), quality));
        }
        return list;
    }

    public String getPcmToken() {
        return pcmToken;
    }

    /** 试看时长（毫秒），0 表示不限 */
    public long getTrialDuration() {
        return trialDuration;
    }

    /** 字幕（答复中的原文），没有时为 null */
    public String getSubtitles() {
        return subtitles;
    }

    /** 一个清晰度的视频线路 */
    public static class ReplayVideo {
        private final int quality;
        private final String desp;
        private final List<String> urls = new ArrayList<>();

        /**
         * Missing fields read as quality 0, an empty description and no urls, which makes a
         * quality with zero lines.
         */
        ReplayVideo(JSONObject video) {
            quality = video.optInt("quality");
            desp = video.optString("desp");
            JSONArray array = video.optJSONArray("urls");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.optString(i));
                }
            }
        }

        public int getQuality() {
            return quality;
        }

        public String getDesp() {
            return desp;
        }

        public List<String> getUrls() {
            return urls;
        }
    }
}
