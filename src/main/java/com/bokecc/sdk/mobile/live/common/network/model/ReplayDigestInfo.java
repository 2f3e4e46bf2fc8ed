/*
 * Parses a JSON object into an upId string plus five nested parts: template and user, built by
 * TemplateInfo and Viewer, and the nested ImDTO, ReplayDTO and MetaDTO classes. Each part is built
 * only when its key holds a JSON object, so a missing key or a value of another type leaves that
 * field null. ReplayDTO in turn hands its "settings" object to RoomSettingInfo. After construction
 * the outer fields can be replaced through setters. Of the nested classes, only MetaDTO has
 * setters; ImDTO and ReplayDTO have getters only.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayDigestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImDTO im;
    private String upId;
    private ReplayDTO replay;
    private TemplateInfo template;
    private Viewer user;
    private MetaDTO meta;

    /**
     * A null argument returns at once with every field null. Parts are built in a fixed order, and
     * a JSONException from any nested constructor propagates out, so no ReplayDigestInfo is
     * produced at all.
     */
    public ReplayDigestInfo(JSONObject replayDigest) throws JSONException {
        if (replayDigest == null) return;
        if (replayDigest.has("upId")) {
            this.upId = replayDigest.optString("upId");
        }
        if (replayDigest.has("template")) {
            // optJSONObject returns null for a value that is not an object, so "template":"x"
            // leaves template null rather than throwing. The same guard is repeated for replay,
            // user, im and meta.
            JSONObject object = replayDigest.optJSONObject("template");
            if (object != null) {
                this.template = new TemplateInfo(object);
            }
        }
        if (replayDigest.has("replay")) {
            JSONObject object = replayDigest.optJSONObject("replay");
            if (object != null) {
                this.replay = new ReplayDTO(object);
            }
        }
        if (replayDigest.has("user")) {
            JSONObject object = replayDigest.optJSONObject("user");
            if (object != null) {
                this.user = new Viewer(object);
            }
        }
        if (replayDigest.has("im")) {
            JSONObject object = replayDigest.optJSONObject("im");
            if (object != null) {
                this.im = new ImDTO(object);
            }
        }
        if (replayDigest.has("meta")) {
            JSONObject object = replayDigest.optJSONObject("meta");
            if (object != null) {
                this.meta = new MetaDTO(object);
            }
        }
    }

    public ImDTO getIm() {
        return im;
    }

    public void setIm(ImDTO im) {
        this.im = im;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public ReplayDTO getReplay() {
        return replay;
    }

    public void setReplay(ReplayDTO replay) {
        this.replay = replay;
    }

    public TemplateInfo getTemplate() {
        return template;
    }

    public void setTemplate(TemplateInfo template) {
        this.template = template;
    }

    public Viewer getUser() {
        return user;
    }

    public void setUser(Viewer user) {
        this.user = user;
    }

    public MetaDTO getMeta() {
        return meta;
    }

    public void setMeta(MetaDTO meta) {
        this.meta = meta;
    }

    /**
     * Two strings, primary and secondary, read from the "im" object. Each stays null when its key
     * is absent, and nothing can change them after construction.
     */
    public static class ImDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String primary;
        private String secondary;

        public ImDTO(JSONObject im) throws JSONException {
            if (im == null) return;
            if (im.has("primary")) {
                this.primary = im.optString("primary");
            }
            if (im.has("secondary")) {
                this.secondary = im.optString("secondary");
            }
        }

        public String getPrimary() {
            return primary;
        }


        public String getSecondary() {
            return secondary;
        }
    }

    /**
     * Name, description, start and end time of the "replay" object, plus its settings. The times
     * are kept as the text optString returns, with no date parsing, so a numeric value 90 becomes
     * the string "90".
     */
    public static class ReplayDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private String desc;
        private String startTime;
        private String endTime;
        private RoomSettingInfo settings;

        public ReplayDTO(JSONObject replay) throws JSONException {
            if (replay == null) return;
            if (replay.has("name")) {
                this.name = replay.optString("name");
            }
            if (replay.has("desc")) {
                this.desc = replay.optString("desc");
            }
            if (replay.has("startTime")) {
                this.startTime = replay.optString("startTime");
            }
            if (replay.has("endTime")) {
                this.endTime = replay.optString("endTime");
            }
            if (replay.has("settings")) {
                // settings is built only when the key holds an object; otherwise getSettings
                // returns null.
                JSONObject jsonObject = replay.optJSONObject("settings");
                if (jsonObject != null) {
                    this.settings = new RoomSettingInfo(jsonObject);
                }
            }
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public RoomSettingInfo getSettings() {
            return settings;
        }
    }


    /**
     * Two string lists, indexes and resources, read from the "meta" object.
     */
    public static class MetaDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ArrayList<String> indexes;
        private ArrayList<String> resources;

        public MetaDTO(JSONObject object) throws JSONException {
            if (object == null) return;
            if (object.has("indexes")) {
                JSONArray jsonArray = object.optJSONArray("indexes");
                // The list is created as soon as the key exists. A present but empty or non-array
                // value therefore gives an empty list, while an absent key leaves null.
                this.indexes = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString coerces each element to text, so [1, "a"] yields "1" and "a".
                        String indexStr = jsonArray.optString(i);
                        indexes.add(indexStr);
                    }
                }
            }
            if (object.has("resources")) {
                // Same rule as indexes: an empty list when the key is present, null when it is
                // absent, with elements coerced to strings.
                JSONArray jsonArray = object.optJSONArray("resources");
                this.resources = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String indexStr = jsonArray.optString(i);
                        resources.add(indexStr);
                    }
                }
            }
        }

        /**
         * Returns the stored list rather than a copy, so changes by the caller show up in this
         * object. getResources behaves the same way.
         */
        public ArrayList<String> getIndexes() {
            return indexes;
        }

        public void setIndexes(ArrayList<String> indexes) {
            this.indexes = indexes;
        }

        public ArrayList<String> getResources() {
            return resources;
        }

        public void setResources(ArrayList<String> resources) {
            this.resources = resources;
        }
    }
}
