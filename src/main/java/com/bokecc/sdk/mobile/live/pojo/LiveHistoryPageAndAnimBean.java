/*
 * Holds the page-turn and animation data used in playback. The outer bean keeps the "animation"
 * and "pageChange" values as raw text. AnimationDTO and PageChangeDTO each parse one element of
 * those arrays from its own JSON object. In every class a field is set only when its key is
 * present, so null means absent rather than zero or empty. A null input leaves everything null
 * without throwing.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放数据实体类
 * animation为动画数据的json字符串；pageChange为翻页数据的json字符串
 *
 */
public class LiveHistoryPageAndAnimBean implements Serializable {
    /**
     * animation : [{"time":807364,"step":0,"pageNum":2,"docTotalPage":14,"docName":"pdf制作过程\u201c掉坑\u201d详解.pdf",
        "docId":"e4f50ce0c0f742eeac5d6ce94275114b","url":"e4f50ce0c0f742eeac5d6ce94275114b_anim_0.swf"},
     {"time":81696,"step":1,"pageNum":1,"docTotalPage":1,"docName":"1.jpg",
        "docId":"1031d7bfaf704cf3866f8925c1bd7e7c","url":"1031d7bfaf704cf3866f8925c1bd7e7c_anim_1.swf"}]
     * pageChange : [{"time":122018,"height":1280,"width":1920,"useSDK":false,"pageNum":5,
     "docTotalPage":20,"mode":2,"serverTime":1585743769067,"sign":8908055,
     "docId":"ff3fb41007e1493fb3ea27b152ed5fb1","pageTitle":"","docNotes":""}]
     */

    private String animation;
    /**
     * Like animation, this is text rather than a parsed list. A caller that needs PageChangeDTO
     * items must parse it into a JSON array and build one DTO per element.
     */
    private String pageChange;
    /**
     * When the value under a key is a JSON array, optString returns that array's JSON text. The
     * array can then be stored and later re-parsed as is. Missing keys leave the field null.
     */
    public LiveHistoryPageAndAnimBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("animation")) {
            this.animation = jsonObject.optString("animation");
        }
        if (jsonObject.has("pageChange")) {
            this.pageChange = jsonObject.optString("pageChange");
        }
    }

    public String getAnimation() {
        return animation;
    }

    public String getPageChange() {
        return pageChange;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setPageChange(String pageChange) {
        this.pageChange = pageChange;
    }

    /**
     * Parses one animation step record, matching the shape of the elements in the animation sample
     * above.
     */
    public static class AnimationDTO {
        /**
         * time : 807364
         * step : 0
         * pageNum : 2
         * docTotalPage : 14
         * docName : pdf制作过程“掉坑”详解.pdf
         * docId : e4f50ce0c0f742eeac5d6ce94275114b
         * url : e4f50ce0c0f742eeac5d6ce94275114b_anim_0.swf
         */

        private Long time;
        /**
         * Boxed Integer, so an absent "step" stays null and is not confused with step 0, which the
         * first sample element uses.
         */
        private Integer step;
        private Integer pageNum;
        private Integer docTotalPage;
        private String docName;
        private String docId;
        private String url;
        /**
         * Each key is read independently, and a missing key leaves only its own field null. A
         * present value of the wrong type falls back to optInt/optLong's default of 0 and
         * optString's text form.
         */
        public AnimationDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has("time")) {
                // time is read as a long. The sample values, such as 807364, would fit an int, but
                // the Long type leaves room for larger values.
                this.time = jsonObject.optLong("time");
            }

            if (jsonObject.has("step")) {
                this.step = jsonObject.optInt("step");
            }

            if (jsonObject.has("pageNum")) {
                this.pageNum = jsonObject.optInt("pageNum");
            }

            if (jsonObject.has("docTotalPage")) {
                this.docTotalPage = jsonObject.optInt("docTotalPage");
            }

            if (jsonObject.has("docName")) {
                this.docName = jsonObject.optString("docName");
            }

            // url in the sample is a file name built from the docId, not a full address. It is
            // stored exactly as received.
            if (jsonObject.has("url")) {
                this.url = jsonObject.optString("url");
            }

            if (jsonObject.has("docId")) {
                this.docId = jsonObject.optString("docId");
            }

        }

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public Integer getDocTotalPage() {
            return docTotalPage;
        }

        public Integer getPageNum() {
            return pageNum;
        }

        public Integer getStep() {
            return step;
        }

        public Long getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setDocTotalPage(Integer docTotalPage) {
            this.docTotalPage = docTotalPage;
        }

        public void setPageNum(Integer pageNum) {
            this.pageNum = pageNum;
        }

        public void setStep(Integer step) {
            this.step = step;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Parses one page-change record. It reads more keys than the sample shows: url and docName are
     * also picked up when present.
     */
    public static class PageChangeDTO {
        /**
         * time : 122018
         * height : 1280
         * width : 1920
         * useSDK : false
         * pageNum : 5
         * docTotalPage : 20
         * mode : 2
         * serverTime : 1585743769067
         * sign : 8908055
         * docId : ff3fb41007e1493fb3ea27b152ed5fb1
         * pageTitle :
         * docNotes :
         */

        private Long time;
        /**
         * height and width stay null when absent. In the sample they are 1280 and 1920.
         */
        private Integer height;
        private Integer width;
        /**
         * optBoolean accepts a JSON boolean or the strings "true"/"false" in any case. Any other
         * present value becomes false.
         */
        private Boolean useSDK;
        private Integer pageNum;
        private String url;
        private Integer docTotalPage;
        private Integer mode;
        /**
         * serverTime must be a Long: the sample value 1585743769067 is far above int's maximum of
         * 2147483647 and would not fit an int.
         */
        private Long serverTime;
        /**
         * sign is read with optLong as well, so values above the int range are kept whole.
         */
        private Long sign;
        private String docName;
        private String docId;
        private String pageTitle;
        private String docNotes;

        /**
         * The fields are read in a fixed order, but none depends on another, so the order can
         * change without effect. A null object leaves all fields null.
         */
        public PageChangeDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has("time")) {
                this.time = jsonObject.optLong("time");
            }

            if (jsonObject.has("height")) {
                this.height = jsonObject.optInt("height");
            }

            if (jsonObject.has("width")) {
                this.width = jsonObject.optInt("width");
            }

            if (jsonObject.has("useSDK")) {
                // useSDK stays null when the key is missing, so callers can tell "not sent" from
                // an explicit false.
                this.useSDK = jsonObject.optBoolean("useSDK");
            }

            if (jsonObject.has("pageNum")) {
                this.pageNum = jsonObject.optInt("pageNum");
            }

            if (jsonObject.has("url")) {
                this.url = jsonObject.optString("url");
            }

            if (jsonObject.has("docTotalPage")) {
                this.docTotalPage = jsonObject.optInt("docTotalPage");
            }

            if (jsonObject.has("mode")) {
                this.mode = jsonObject.optInt("mode");
            }

            if (jsonObject.has("serverTime")) {
                this.serverTime = jsonObject.optLong("serverTime");
            }

            if (jsonObject.has("sign")) {
                this.sign = jsonObject.optLong("sign");
            }

            if (jsonObject.has("docName")) {
                this.docName = jsonObject.optString("docName");
            }

            if (jsonObject.has("docId")) {
                this.docId = jsonObject.optString("docId");
            }

            // The sample sends pageTitle and docNotes as empty strings. These are stored as "",
            // which is distinct from null for a missing key.
            if (jsonObject.has("pageTitle")) {
                this.pageTitle = jsonObject.optString("pageTitle");
            }

            if (jsonObject.has("docNotes")) {
                this.docNotes = jsonObject.optString("docNotes");
            }
        }

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public String getDocNotes() {
            return docNotes;
        }

        public Integer getDocTotalPage() {
            return docTotalPage;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getMode() {
            return mode;
        }

        public Integer getPageNum() {
            return pageNum;
        }

        public String getPageTitle() {
            return pageTitle;
        }

        public Long getServerTime() {
            return serverTime;
        }

        public Long getSign() {
            return sign;
        }

        public Long getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public Boolean getUseSDK() {
            return useSDK;
        }

        public Integer getWidth() {
            return width;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public void setDocNotes(String docNotes) {
            this.docNotes = docNotes;
        }

        public void setDocTotalPage(Integer docTotalPage) {
            this.docTotalPage = docTotalPage;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setMode(Integer mode) {
            this.mode = mode;
        }

        public void setPageNum(Integer pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public void setServerTime(Long serverTime) {
            this.serverTime = serverTime;
        }

        public void setSign(Long sign) {
            this.sign = sign;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUseSDK(Boolean useSDK) {
            this.useSDK = useSDK;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }
    }
}
