/*
 * Holds whiteboard drawing data for playback. The outer bean reads the "draw" array of a JSON
 * object and keeps each string element as is. getDrawData turns that list back into one JSON array
 * text. The nested DrawDTO parses a single drawing record (data, time, page, document, version)
 * from its own JSON object.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放数据实体类
 * DrawDTO是回放数据列表中的item
 * data为具体的json，包含着一次白板操作的指令内容；time为时间轴即该操作发生的时间；pageNum为哪一页上的；docName为哪个白板文件；version为版本号
 *
 */
public class LiveHistoryDrawBean implements Serializable {
    /**
     * Null when the constructor got a null object or one without a "draw" key. Otherwise it is a
     * list, which may be empty.
     */
    private List<String> draw;
    public LiveHistoryDrawBean(JSONObject jsonObject) throws JSONException {
        // Returning early leaves draw null, so callers of getDraw and getDrawData must handle null
        // as well as an empty list.
        if (jsonObject == null || !jsonObject.has("draw")) {
            return;
        }
        // optJSONArray gives null when "draw" is present but is not an array. In that case the
        // list is created but stays empty.
        JSONArray jsonArray = jsonObject.optJSONArray("draw");
        draw = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                // Only string elements are kept; objects, numbers or nested arrays in the array
                // are skipped. For example, ["a", 5, "b"] yields the list [a, b].
                if (object instanceof String) {
                    String str = (String) object;
                    draw.add(str);
                }
            }
        }
    }

    public List<String> getDraw() {
        return draw;
    }

    public void setDraw(List<String> draw) {
        this.draw = draw;
    }

    /**
     * Returns the list as JSON array text, for example ["a","b"]; an empty list gives "[]". It
     * returns null when draw is null or when building the array throws, because the exception is
     * only printed.
     */
    public String getDrawData(){
        String data = null;
        if(draw != null){
            try {
                JSONArray jsonArray = new JSONArray(draw);
                data = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * DrawDTO parses one drawing record. Each field is boxed or a reference, so null means the key
     * was absent, which is different from 0 or an empty value.
     */
    public static class DrawDTO {

        /**
         * data : {"height":1080,"width":1920,"GPHeight":1080}
         * time : 750000
         * pageNum : 2
         * docName : 002,002,昨天X12.docx
         * version : 4
         */
        private String data;
        private Long time;
        private Integer pageNum;
        private String docName;
        private String version;

        /**
         * A null object returns at once and leaves every field null. No key is required.
         */
        public DrawDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }

            // The has() check keeps time null when the key is missing; optLong alone would give 0.
            // A present value that is not numeric still ends up as 0.
            if (jsonObject.has("time")) {
                this.time = jsonObject.optLong("time");
            }

            if (jsonObject.has("pageNum")) {
                this.pageNum = jsonObject.optInt("pageNum");
            }

            if (jsonObject.has("docName")) {
                this.docName = jsonObject.optString("docName");
            }

            // If "data" holds a nested object, as in the sample above, optString stores that
            // object's JSON text rather than an object.
            if (jsonObject.has("data")) {
                this.data = jsonObject.optString("data");
            }

            if (jsonObject.has("version")) {
                this.version = jsonObject.optString("version");
            }
        }

        public String getData() {
            return data;
        }

        public String getDocName() {
            return docName;
        }

        public Integer getPageNum() {
            return pageNum;
        }

        public Long getTime() {
            return time;
        }

        public String getVersion() {
            return version;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setPageNum(Integer pageNum) {
            this.pageNum = pageNum;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
