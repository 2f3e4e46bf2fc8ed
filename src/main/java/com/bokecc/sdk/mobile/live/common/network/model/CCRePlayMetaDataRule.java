/*
 * Parses the replay metadata JSON string into one list of segments for each section (chat, qa,
 * broadcast, page, animation, practice, docZoom), plus a prefix and a drawing descriptor. The
 * string constructor first runs the no-argument constructor so every list exists, then fills each
 * section in turn, with toMetaData turning one array element into a segment. A bad element inside
 * a list section is logged and ends only that section. Any JSONException raised while reading the
 * top-level object, the prefix or the draw section leaves the constructor. toString reports counts
 * rather than contents.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCRePlayMetaDataRule {

    private static final String TAG = "CCRePlayMetaDataRule";
    /**
     * Shared by all instances and handed to the PatchProxy.proxy calls in toMetaData and toString.
     * When such a call reports isSupported, its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each list holds the segments of one section of the metadata JSON. All of them start empty,
     * not null, which the constructor's addAll calls rely on.
     */
    private List<MetaData> animations;
    private List<MetaData> broadcasts;
    private List<MetaData> chats;
    private List<MetaData> docZooms;
    /**
     * Unlike the lists, this stays null when the JSON has no draw section.
     */
    private DrawData draws;
    private List<MetaData> pages;
    private List<MetaData> practices;
    private String prefix;
    private List<MetaData> questions;

    public CCRePlayMetaDataRule() {
        this.chats = new ArrayList<>();
        this.questions = new ArrayList<>();
        this.broadcasts = new ArrayList<>();
        this.animations = new ArrayList<>();
        this.practices = new ArrayList<>();
        this.docZooms = new ArrayList<>();
        this.pages = new ArrayList<>();
    }

    public List<MetaData> getAnimations() {
        return this.animations;
    }

    public List<MetaData> getBroadcasts() {
        return this.broadcasts;
    }

    public List<MetaData> getChats() {
        return this.chats;
    }

    public List<MetaData> getDocZooms() {
        return this.docZooms;
    }

    public DrawData getDraws() {
        return this.draws;
    }

    public List<MetaData> getPages() {
        return this.pages;
    }

    public List<MetaData> getPractices() {
        return this.practices;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public List<MetaData> getQuestions() {
        return this.questions;
    }

    /**
     * Setters store the given reference, including null. toString copes with a null list by
     * printing 0 for it.
     */
    public void setAnimations(List<MetaData> list) {
        this.animations = list;
    }

    public void setBroadcasts(List<MetaData> list) {
        this.broadcasts = list;
    }

    public void setChats(List<MetaData> list) {
        this.chats = list;
    }

    public void setDocZooms(List<MetaData> list) {
        this.docZooms = list;
    }

    public void setDraws(DrawData drawData) {
        this.draws = drawData;
    }

    public void setPages(List<MetaData> list) {
        this.pages = list;
    }

    public void setPractices(List<MetaData> list) {
        this.practices = list;
    }

    public void setPrefix(String str) {
        this.prefix = str;
    }

    public void setQuestions(List<MetaData> list) {
        this.questions = list;
    }

    /**
     * Drawing data is kept as two strings and a count. count stays 0 when the draw section has no
     * count key.
     */
    public static class DrawData {
        public int count = 0;
        public String global;
        public String module;
    }

    /**
     * One entry of a section, holding the start, end and filename read by toMetaData. filePath is
     * not set by any code here.
     */
    public static class MetaData {
        public int end;
        public String filePath;
        public String filename;
        public int start;
    }

    /**
     * Uses the strict getters, so a missing or unconvertible start, end or filename throws
     * JSONException instead of falling back to a default. For example,
     * {"start":0,"end":60,"filename":"a.json"} gives a segment from 0 to 60.
     */
    public static MetaData toMetaData(JSONObject jsonObject) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 278, new Class[]{JSONObject.class}, MetaData.class);
        if (result.isSupported) {
            return (MetaData) result.result;
        }
        MetaData metaData = new MetaData();
        metaData.start = jsonObject.getInt("start");
        metaData.end = jsonObject.getInt("end");
        metaData.filename = jsonObject.getString("filename");
        return metaData;
    }

    /**
     * Invalid JSON in the string throws at once. Each list section catches its own errors, so a
     * failure in one does not stop the sections after it.
     */
    public CCRePlayMetaDataRule(String str) throws JSONException {
        this();
        JSONObject jsonObject = new JSONObject(str);
        if (jsonObject.has("prefix")) {
            this.prefix = jsonObject.getString("prefix");
        }
        // The list is created only after getJSONArray succeeds, so a chat value that is not an
        // array leaves list null and nothing is added. If an element fails partway, the elements
        // parsed before it are kept. For example, in a three-element array whose second element
        // lacks "end", the first segment is added and the rest are dropped after logging. The list
        // sections below follow the same pattern.
        if (jsonObject.has("chat")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("chat");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "chats get failed:" + e.toString());
            }
            if (list != null) {
                this.chats.addAll(list);
            }
        }
        if (jsonObject.has("qa")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("qa");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "questions get failed:" + e.toString());
            }
            if (list != null) {
                this.questions.addAll(list);
            }
        }
        if (jsonObject.has("broadcast")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("broadcast");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "broadcasts get failed:" + e.toString());
            }
            if (list != null) {
                this.broadcasts.addAll(list);
            }
        }
        if (jsonObject.has("page")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("page");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "page get failed:" + e.toString());
            }
            if (list != null) {
                this.pages.addAll(list);
            }
        }
        if (jsonObject.has("animation")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("animation");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "animations get failed:" + e.toString());
            }
            if (list != null) {
                this.animations.addAll(list);
            }
        }
        // This section has no try, so a draw value that is not an object, or a count that cannot
        // be read as an int, throws out of the constructor and practice and docZoom are never
        // parsed. Keys absent from draw keep DrawData's defaults.
        if (jsonObject.has("draw")) {
            JSONObject drawObject = jsonObject.getJSONObject("draw");
            DrawData drawData = new DrawData();
            if (drawObject.has("module")) {
                drawData.module = drawObject.getString("module");
            }
            if (drawObject.has("global")) {
                drawData.global = drawObject.getString("global");
            }
            if (drawObject.has("count")) {
                drawData.count = drawObject.getInt("count");
            }
            this.draws = drawData;
        }
        if (jsonObject.has("practice")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("practice");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "practice get failed:" + e.toString());
            }
            if (list != null) {
                this.practices.addAll(list);
            }
        }
        if (jsonObject.has("docZoom")) {
            List<MetaData> list = null;
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("docZoom");
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(toMetaData(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "docZoom get failed:" + e.toString());
            }
            if (list != null) {
                this.docZooms.addAll(list);
            }
        }
    }

    /**
     * Prints the prefix and the size of each list, using 0 where a setter has stored null, then
     * the draw count or null. For example, two chat segments and no draw section give chats=2 and
     * draws=null.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 279, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        List<MetaData> chatList = this.chats;
        // Used as the count for a null list. It is typed Object so that it shares each ternary
        // with the Integer counts.
        Object zero = "0";
        Object chatCount = chatList == null ? zero : Integer.valueOf(chatList.size());
        List<MetaData> questionList = this.questions;
        Object questionCount = questionList == null ? zero : Integer.valueOf(questionList.size());
        List<MetaData> broadcastList = this.broadcasts;
        Object broadcastCount = broadcastList == null ? zero : Integer.valueOf(broadcastList.size());
        List<MetaData> animationList = this.animations;
        Object animationCount = animationList == null ? zero : Integer.valueOf(animationList.size());
        List<MetaData> practiceList = this.practices;
        Object practiceCount = practiceList == null ? zero : Integer.valueOf(practiceList.size());
        List<MetaData> docZoomList = this.docZooms;
        Object docZoomCount = docZoomList == null ? zero : Integer.valueOf(docZoomList.size());
        List<MetaData> pageList = this.pages;
        Object pageCount = pageList == null ? zero : Integer.valueOf(pageList.size());

        StringBuilder builder = new StringBuilder().append("CCRePlayMetaDataRule{\nprefix='").append(this.prefix).append("'\nchats=").append(chatCount).append("questions=").
                append(questionCount).append("\nbroadcasts=").
                append(broadcastCount).append("\nanimations=").
                append(animationCount).append("\npractices=").
                append(practiceCount).append("\ndocZooms=").
                append(docZoomCount).append("\npages=").
                append(pageCount).append("\ndraws=");
        DrawData drawData = this.draws;
        return builder.append(drawData == null ? "null" : (Object) Integer.valueOf(drawData.count)).append("\n}").toString();
    }
}
