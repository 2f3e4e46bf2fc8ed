/*
 * Turns a replay metadata JSON text into a prefix, one draw descriptor and seven lists of
 * time-ranged file entries, one list per category key. The String constructor reads each key it
 * knows in turn. Array categories go through toMetaData, each inside its own try block, so a
 * broken category is logged and the remaining keys are still read. The prefix and draw steps sit
 * outside any try, so a JSONException there leaves the constructor. The lists start empty, so the
 * getters return empty lists rather than null unless a setter passes null.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.DocLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCRePlayMetaDataRule {
    private static final String TAG = CCRePlayMetaDataRule.class.getSimpleName();
    private String prefix;
    /**
     * The lists are created here so the String constructor can addAll into them, and so a
     * no-argument instance hands out empty lists.
     */
    private List<MetaData> chats = new ArrayList<>();
    private List<MetaData> questions = new ArrayList<>();
    private List<MetaData> broadcasts = new ArrayList<>();
    private List<MetaData> animations = new ArrayList<>();
    private List<MetaData> practices = new ArrayList<>();
    private List<MetaData> docZooms = new ArrayList<>();
    private List<MetaData> pages = new ArrayList<>();
    /**
     * Stays null until a "draw" key is parsed; toString prints "null" in that case.
     */
    private DrawData draws;

    public CCRePlayMetaDataRule() {
    }

    /**
     * Requires "start", "end" and "filename"; any missing key throws out of here. For example,
     * {"start":10,"end":25,"filename":"a"} gives start 10, end 25 and filename "a", with filePath
     * left null.
     */
    public static MetaData toMetaData(JSONObject object) throws JSONException {
        MetaData ret = new MetaData();
        ret.start = object.getInt("start");
        ret.end = object.getInt("end");
        ret.filename = object.getString("filename");
        return ret;
    }

    public List<MetaData> getAnimations() {
        return animations;
    }

    public List<MetaData> getBroadcasts() {
        return broadcasts;
    }

    public List<MetaData> getChats() {
        return chats;
    }

    public List<MetaData> getDocZooms() {
        return docZooms;
    }

    public DrawData getDraws() {
        return draws;
    }

    public List<MetaData> getPages() {
        return pages;
    }

    public List<MetaData> getPractices() {
        return practices;
    }

    public String getPrefix() {
        return prefix;
    }

    public List<MetaData> getQuestions() {
        return questions;
    }

    public void setAnimations(List<MetaData> animations) {
        this.animations = animations;
    }

    public void setBroadcasts(List<MetaData> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public void setChats(List<MetaData> chats) {
        this.chats = chats;
    }

    public void setDocZooms(List<MetaData> docZooms) {
        this.docZooms = docZooms;
    }

    public void setDraws(DrawData draws) {
        this.draws = draws;
    }

    public void setPages(List<MetaData> pages) {
        this.pages = pages;
    }

    public void setPractices(List<MetaData> practices) {
        this.practices = practices;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setQuestions(List<MetaData> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        // Prints only counts, using "0" for a null list and "null" for missing draw data, so the
        // output stays short however large the lists are.
        return "CCRePlayMetaDataRule{" +
                "\nprefix='" + prefix + '\'' +
                "\nchats=" + (chats == null ? "0" : chats.size()) +
                "questions=" + (questions == null ? "0" : questions.size()) +
                "\nbroadcasts=" + (broadcasts == null ? "0" : broadcasts.size()) +
                "\nanimations=" + (animations == null ? "0" : animations.size()) +
                "\npractices=" + (practices == null ? "0" : practices.size()) +
                "\ndocZooms=" + (docZooms == null ? "0" : docZooms.size()) +
                "\npages=" + (pages == null ? "0" : pages.size()) +
                "\ndraws=" +(draws == null ? "null" : draws.count)+
                "\n}";
    }

    public CCRePlayMetaDataRule(String text) throws JSONException{
        // Throws at once if the text is not a JSON object, before any field is set.
        JSONObject obj = new JSONObject(text);
        {
            if(obj.has("prefix")){
                prefix = obj.getString("prefix");
            }
        }
        {
            if(obj.has("chat")){
                List<MetaData> chats = null;
                // If one element fails, the entries read before it are still kept, because the
                // list already exists when the catch runs. For example, with three chat entries
                // where the third lacks "end", the first two are added, an error is logged, and
                // parsing goes on to "qa".
                try{
                    JSONArray array = obj.getJSONArray("chat");
                    chats = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        chats.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"chats get failed:"+e.toString());
                }
                // The local list is null only when getJSONArray itself failed, for example when
                // "chat" holds something other than an array; then nothing is added.
                if(chats != null)
                this.chats.addAll(chats);
            }
        }
        {
            if(obj.has("qa")){
                List<MetaData> questions = null;
                try{
                    JSONArray array = obj.getJSONArray("qa");
                    questions = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        questions.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"questions get failed:"+e.toString());
                }
                if(questions != null)
                    this.questions.addAll(questions);
            }
        }
        {
            if(obj.has("broadcast")){
                List<MetaData> broadcasts = null;
                try{
                    JSONArray array = obj.getJSONArray("broadcast");
                    broadcasts = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        broadcasts.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"broadcasts get failed:"+e.toString());
                }
                if(broadcasts != null)
                this.broadcasts.addAll(broadcasts);
            }
        }
        {
            if(obj.has("page")){
                List<MetaData> pages = null;
                try{
                    JSONArray array = obj.getJSONArray("page");
                    pages = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        pages.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"broadcasts get failed:"+e.toString());
                }
                if(pages != null)
                    this.pages.addAll(pages);
            }
        }
        {
            if(obj.has("animation")){
                List<MetaData> animations = null;
                try{
                    JSONArray array = obj.getJSONArray("animation");
                    animations = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        animations.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"animations get failed:"+e.toString());
                }
                if(animations != null)
                    this.animations.addAll(animations);
            }
        }
        {
            // A "draw" value that is not an object throws out of the whole constructor, because
            // this step has no catch. A missing module or global stays null, and a missing count
            // stays 0.
            if(obj.has("draw")){
                JSONObject ts = obj.getJSONObject("draw");
                DrawData td = new DrawData();
                if(ts.has("module")){
                    td.module = ts.getString("module");
                }
                if(ts.has("global")){
                    td.global = ts.getString("global");
                }
                if(ts.has("count")){
                    td.count = ts.getInt("count");
                }
                draws = td;
            }
        }
        {
            // The log label says animations, but the entries come from "practice" and go into the
            // practices field.
            if(obj.has("practice")){
                List<MetaData> practiceList = null;
                try{
                    JSONArray array = obj.getJSONArray("practice");
                    practiceList = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        practiceList.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"animations get failed:"+e.toString());
                }
                if(practiceList != null)
                    this.practices.addAll(practiceList);
            }
        }
        {
            if(obj.has("docZoom")){
                List<MetaData> docZooms = null;
                try{
                    JSONArray array = obj.getJSONArray("docZoom");
                    docZooms = new ArrayList<>();
                    for(int i = 0; i < array.length(); ++i){
                        JSONObject ts = array.getJSONObject(i);
                        MetaData td = toMetaData(ts);
                        docZooms.add(td);
                    }
                }catch (JSONException e){
                    DocLogger.error(TAG,"docZoom get failed:"+e.toString());
                }
                if(docZooms != null)
                    this.docZooms.addAll(docZooms);
            }
        }
    }

    /**
     * One time-ranged entry. start, end and filename come from toMetaData; filePath is not filled
     * by this class.
     */
    public static class MetaData{
        public String filePath;
        public int start;
        public int end;
        public String filename;
    }

    /**
     * Each key is optional when parsed, so a partial "draw" object still yields an instance with
     * count 0 and null strings.
     */
    public static class DrawData{
        public String module;
        public String global;
        public int count = 0;
    }
}
