/*
 * Holds one document zoom event on the replay timeline: a time, document id and name, an operation
 * and an x/y/s offset. toList parses a JSON array string, passing each element through the JSON
 * constructor. That constructor also keeps the raw object text in jsonString. getTime fulfils
 * TimedReplayItem, and toJsonString serializes the instance back through the bundled Gson.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.core.replay.data.TimedReplayItem;
import com.bokecc.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayStaticPageDocZoom implements TimedReplayItem , Serializable {

    private int time;
    private long timeMills;
    private String docId;
    private String docName;
    private String operation;
    private OffsetDTO offset;
    private String jsonString;

    /**
     * Throws if the text is not an array or if an element is not an object, so one bad element
     * loses the whole list. For example, [{"time":5},{"time":9}] gives two items with times 5 and
     * 9.
     */
    public static List<ReplayStaticPageDocZoom> toList(String json) throws JSONException{
        List<ReplayStaticPageDocZoom> ret = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for(int i=0;i<array.length();++i){
            JSONObject obj = array.getJSONObject(i);
            ret.add(new ReplayStaticPageDocZoom(obj));
        }
        return ret;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getJsonString() {
        return jsonString;
    }

    public OffsetDTO getOffset() {
        return offset;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public int getTime() {
        return time;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setOffset(OffsetDTO offset) {
        this.offset = offset;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    /**
     * Gson writes every non-static, non-transient field, so the output includes jsonString, which
     * nests the earlier raw JSON as a string value.
     */
    public String toJsonString(){
        return new Gson().toJson(this);
    }

    public ReplayStaticPageDocZoom(){

    }
    public ReplayStaticPageDocZoom(JSONObject obj) throws JSONException {
        // A null object returns with every field at its default, including a null jsonString.
        if(obj == null){
            return ;
        }
        if(obj.has("time")){
            // optInt returns 0 for a value present but not numeric, so such input is not rejected.
            time = obj.optInt("time");
        }
        if(obj.has("timeMills")){
            timeMills = obj.optLong("timeMills");
        }
        if(obj.has("docId")){
            docId = obj.optString("docId");
        }
        if(obj.has("docName")){
            docName = obj.optString("docName");
        }
        if(obj.has("operation")){
            operation = obj.optString("operation");
        }
        if(obj.has("offset")){
            // optJSONObject gives null for a non-object value, so offset then stays null instead
            // of throwing.
            JSONObject oj = obj.optJSONObject("offset");
            if(oj != null){
                offset = new OffsetDTO(oj);
            }

        }
        // Keeps the whole input text, including keys this class does not read.
        jsonString = obj.toString();
    }

    /**
     * Offset numbers; any key missing from the JSON stays 0.
     */
    public static class OffsetDTO implements Serializable {

        private int x;
        private int y;
        private int s;

        public OffsetDTO(){

        }

        public int getS() {
            return s;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setS(int s) {
            this.s = s;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "OffsetDTO{" +
                    "x=" + x +
                    ", y=" + y +
                    ", s=" + s +
                    '}';
        }
        public OffsetDTO(int x , int y, int s){
            this.x = x;
            this.y = y;
            this.s = s;
        }
        public OffsetDTO(JSONObject obj) throws JSONException {
            // A null object leaves x, y and s at 0.
            if(obj != null){
                if(obj.has("x")){
                    x = obj.optInt("x");
                }
                if(obj.has("y")){
                    y = obj.optInt("y");
                }
                if(obj.has("s")){
                   s =  obj.optInt("s");
                }
            }
        }


    }
}
