/*
 * Turns one JSON object describing a live session into a tree of plain, mutable holder objects.
 * The top constructor looks for each known key and hands any nested object to the matching nested
 * class's constructor, which reads its own keys the same way. Every read uses the same pattern:
 * check the key with has, read it with an opt method, and otherwise leave the Java default (null,
 * 0 or false). Nothing is validated or cross-checked. Once built, the tree is read and changed
 * only through getters and setters, which hand out and store the very objects held, with no
 * copying.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is built once from a parsed JSONObject. Any section missing from the JSON, or not an
 * object, stays null, so every getter that returns a section must be null-checked by callers.
 */
public class LiveDigestInfo {
    /**
     * Static, so a single value is shared by every instance; nothing in this class assigns or
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null unless the source has an "accountConfig" key whose value is a JSON object.
     */
    private AccountConfig accountConfig;
    private ImDTO im;
    private LiveDTO live;
    /**
     * Filled from "meta", the only section that holds lists; see MetaDTO for how a present but
     * empty array differs from an absent one.
     */
    private MetaDTO meta;
    private RoomDTO room;
    private TemplateDTO template;
    /**
     * The only top-level value read as a plain string rather than a nested section.
     */
    private String upId;
    private UserDTO user;


    /**
     * The constructor never reads this from JSON, so it is 0 on every new instance until
     * setDelayWithServer is called.
     */
    private int delayWithServer = 0;


    /**
     * Wraps only the "customEmojiSwitch" integer; when the key is absent it stays 0, the same
     * value an explicit 0 produces.
     */
    public static class AccountConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int customEmojiSwitch;

        /**
         * Unlike the other nested constructors, this one declares no JSONException, because has
         * and optInt do not throw. A null obj would still fail on the first call.
         */
        public AccountConfig(JSONObject obj) {
            if (obj.has("customEmojiSwitch")) {
                // optInt turns a numeric string such as "1" into 1 and falls back to 0 for values
                // it cannot convert, such as "on".
                customEmojiSwitch = obj.optInt("customEmojiSwitch");
            }
        }

        public int getCustomEmojiSwitch() {
            return this.customEmojiSwitch;
        }

        public void setCustomEmojiSwitch(int customEmojiSwitch) {
            this.customEmojiSwitch = customEmojiSwitch;
        }
    }

    /**
     * Each section is parsed on its own, so the order of the blocks does not change the result. If
     * a nested constructor throws a JSONException, it passes through here, and no partly built
     * instance is returned.
     */
    public LiveDigestInfo(JSONObject objContent) throws JSONException {
        if (objContent.has("room")) {
            // optJSONObject returns null when the value is not an object, for example "room":
            // "abc" or "room": 5. The inner null check therefore leaves room null instead of
            // passing null to RoomDTO.
            JSONObject roomObj = objContent.optJSONObject("room");
            if (roomObj != null) {
                this.room = new RoomDTO(roomObj);
            }
        }

        if (objContent.has("upId")) {
            // optString gives the value's text form, so a numeric upId of 123 is stored as "123".
            this.upId = objContent.optString("upId");
        }
        if (objContent.has("live")) {
            // This is the same guard as for room: a key that is present but not an object leaves
            // live null.
            JSONObject liveObj = objContent.optJSONObject("live");
            if (liveObj != null) {
                this.live = new LiveDTO(liveObj);
            }
        }
        if (objContent.has("meta")) {
            // MetaDTO may throw JSONException while it walks its arrays. That exception ends this
            // constructor.
            JSONObject metaObj = objContent.optJSONObject("meta");
            if (metaObj != null) {
                this.meta = new MetaDTO(metaObj);
            }
        }
        if (objContent.has("im")) {
            JSONObject imObj = objContent.optJSONObject("im");
            if (imObj != null) {
                this.im = new ImDTO(imObj);
            }
        }
        if (objContent.has("template")) {
            JSONObject templateObj = objContent.optJSONObject("template");
            if (templateObj != null) {
                this.template = new TemplateDTO(templateObj);
            }
        }
        if (objContent.has("user")) {
            JSONObject userObj = objContent.optJSONObject("user");
            if (userObj != null) {
                this.user = new UserDTO(userObj);
            }
        }
        // This is parsed last, but it depends on no other section.
        if (objContent.has("accountConfig")) {
            JSONObject accountConfigObj = objContent.optJSONObject("accountConfig");
            if (accountConfigObj != null) {
                this.accountConfig = new AccountConfig(accountConfigObj);
            }
        }
    }

    /**
     * Returns null when the JSON had no usable "accountConfig" object.
     */
    public AccountConfig getAccountConfig() {
        return this.accountConfig;
    }

    /**
     * Always 0 on a fresh instance; only a value stored through the setter is returned.
     */
    public int getDelayWithServer() {
        return this.delayWithServer;
    }

    public ImDTO getIm() {
        return this.im;
    }

    public LiveDTO getLive() {
        return this.live;
    }

    public MetaDTO getMeta() {
        return this.meta;
    }

    public RoomDTO getRoom() {
        return this.room;
    }

    public TemplateDTO getTemplate() {
        return this.template;
    }

    public String getUpId() {
        return this.upId;
    }

    public UserDTO getUser() {
        return this.user;
    }

    public void setAccountConfig(AccountConfig accountConfig) {
        this.accountConfig = accountConfig;
    }

    /**
     * Stores the value as given, with no range check. Negative values are kept unchanged.
     */
    public void setDelayWithServer(int delayWithServer) {
        this.delayWithServer = delayWithServer;
    }

    public void setIm(ImDTO im) {
        this.im = im;
    }

    public void setLive(LiveDTO live) {
        this.live = live;
    }

    public void setMeta(MetaDTO meta) {
        this.meta = meta;
    }

    public void setRoom(RoomDTO room) {
        this.room = room;
    }

    public void setTemplate(TemplateDTO template) {
        this.template = template;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    /**
     * Holds two strings read from "primary" and "secondary". Each stays null when its key is
     * absent.
     */
    public static class ImDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String primary;
        private String secondary;

        /**
         * Each key is read independently, so an object with only "secondary" leaves primary null.
         */
        public ImDTO(JSONObject obj) throws JSONException {
            if (obj.has("primary")) {
                this.primary = obj.optString("primary");
            }
            if (obj.has("secondary")) {
                this.secondary = obj.optString("secondary");
            }
        }

        public String getPrimary() {
            return this.primary;
        }

        public String getSecondary() {
            return this.secondary;
        }

        public void setPrimary(String primary) {
            this.primary = primary;
        }

        public void setSecondary(String secondary) {
            this.secondary = secondary;
        }
    }

    /**
     * Flat session values: one long, several ints and two strings. Absent numeric keys read as 0,
     * which cannot be told apart from an explicit 0.
     */
    public static class LiveDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int duration;
        private String id;
        private int mobileDeviceType;
        private String resolution;
        private int seminarLayout;
        private int seminarPreparation;
        private long startTime;
        private int status;

        /**
         * Keys are read in a different order from the field declarations, but each is independent,
         * so the order does not matter.
         */
        public LiveDTO(JSONObject obj) throws JSONException {
            if (obj.has("startTime")) {
                // Read with optLong instead of optInt, so values beyond the int range are kept
                // whole. A string such as "1700" becomes 1700, and an unconvertible value gives 0.
                this.startTime = obj.optLong("startTime");
            }
            if (obj.has("id")) {
                this.id = obj.optString("id");
            }
            if (obj.has("status")) {
                // optInt truncates fractional numbers, so 2.9 is stored as 2.
                this.status = obj.optInt("status");
            }
            if (obj.has("duration")) {
                this.duration = obj.optInt("duration");
            }
            if (obj.has("mobileDeviceType")) {
                this.mobileDeviceType = obj.optInt("mobileDeviceType");
            }
            if (obj.has("resolution")) {
                // A numeric resolution such as 720 is stored as the string "720".
                this.resolution = obj.optString("resolution");
            }
            if (obj.has("seminarLayout")) {
                this.seminarLayout = obj.optInt("seminarLayout");
            }
            if (obj.has("seminarPreparation")) {
                this.seminarPreparation = obj.optInt("seminarPreparation");
            }
        }

        public int getDuration() {
            return this.duration;
        }

        public String getId() {
            return this.id;
        }

        public int getMobileDeviceType() {
            return this.mobileDeviceType;
        }

        public String getResolution() {
            return this.resolution;
        }

        public int getSeminarLayout() {
            return this.seminarLayout;
        }

        public int getSeminarPreparation() {
            return this.seminarPreparation;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public int getStatus() {
            return this.status;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobileDeviceType(int mobileDeviceType) {
            this.mobileDeviceType = mobileDeviceType;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setSeminarLayout(int seminarLayout) {
            this.seminarLayout = seminarLayout;
        }

        public void setSeminarPreparation(int seminarPreparation) {
            this.seminarPreparation = seminarPreparation;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Holds an announcement string and two lists. Each list is null when its key is absent, empty
     * when the key is present but the value is not a usable array, and otherwise contains only the
     * array's object elements, in order.
     */
    public static class MetaDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String announcement;
        private List<DpDTO> dp;
        private List<InteractionDTO> interaction;

        /**
         * Parses "interaction" first, then "dp". Both loops share one array variable, which is
         * reassigned before each use.
         */
        public MetaDTO(JSONObject obj) throws JSONException {
            if (obj.has("announcement")) {
                this.announcement = obj.optString("announcement");
            }
            JSONArray array;
            // This i is used only by the dp loop. The interaction loop declares its own j.
            int i;
            if (obj.has("interaction")) {
                array = obj.optJSONArray("interaction");
                // The list is created as soon as the key exists, before the value is checked. As a
                // result, "interaction": null or "interaction": "x" still gives an empty, non-null
                // list.
                this.interaction = new ArrayList();
                // optJSONArray returns null for non-array values, and this guard skips the loop in
                // that case.
                if (array != null && array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        // Non-object elements are skipped without a gap. For example, [{"id":"a"},
                        // 7, {"id":"b"}] yields a list of two entries, so list indexes may not
                        // match array indexes.
                        if (array.get(j) instanceof JSONObject) {
                            InteractionDTO interactionItem = new InteractionDTO((JSONObject) array.get(j));
                            this.interaction.add(interactionItem);
                        }
                    }
                }
            }
            // This follows the same rules as interaction: the key present gives a non-null list,
            // and only object elements become DpDTO entries.
            if (obj.has("dp")) {
                array = obj.optJSONArray("dp");
                this.dp = new ArrayList();
                if (array != null && array.length() > 0) {
                    for (i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONObject) {
                            DpDTO dpItem = new DpDTO((JSONObject) array.get(i));
                            this.dp.add(dpItem);
                        }
                    }
                }
            }
        }

        /**
         * One entry of the "dp" list, holding page and animation lists. Both follow MetaDTO's
         * rules for list creation and element skipping.
         */
        public static class DpDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private List<AnimationsDTO> animations;
            private List<PagesDTO> pages;

            public DpDTO(JSONObject obj) throws JSONException {
                JSONArray array;
                int i;
                // Present key with a non-array value gives an empty pages list, while an absent
                // key leaves pages null.
                if (obj.has("pages")) {
                    array = obj.optJSONArray("pages");
                    this.pages = new ArrayList();
                    if (array != null && array.length() > 0) {
                        for (i = 0; i < array.length(); i++) {
                            // Skipping non-objects here means a stray number or string in "pages"
                            // drops out instead of failing the parse.
                            if (array.get(i) instanceof JSONObject) {
                                PagesDTO page = new PagesDTO((JSONObject) array.get(i));
                                this.pages.add(page);
                            }
                        }
                    }
                }
                // The array variable and index i are reused after the pages loop. Both are reset
                // before this loop.
                if (obj.has("animations")) {
                    array = obj.optJSONArray("animations");
                    this.animations = new ArrayList();
                    if (array != null && array.length() > 0) {
                        for (i = 0; i < array.length(); i++) {
                            if (array.get(i) instanceof JSONObject) {
                                AnimationsDTO animation = new AnimationsDTO((JSONObject) array.get(i));
                                this.animations.add(animation);
                            }
                        }
                    }
                }
            }

            /**
             * Animation step for a document page. Its docTotalPage and pageNum are strings, unlike
             * the int fields of the same name in PagesDTO.
             */
            public static class AnimationsDTO {
                public static ChangeQuickRedirect changeQuickRedirect;
                private String docId;
                private String docName;
                private String docTotalPage;
                private String pageNum;
                private String step;
                private int time;
                private String url;

                public AnimationsDTO(JSONObject obj) throws JSONException {
                    if (obj.has("docId")) {
                        this.docId = obj.optString("docId");
                    }
                    if (obj.has("url")) {
                        this.url = obj.optString("url");
                    }
                    if (obj.has("time")) {
                        // time is the only int field here; a missing or unconvertible value leaves
                        // it at 0.
                        this.time = obj.optInt("time");
                    }
                    if (obj.has("docName")) {
                        this.docName = obj.optString("docName");
                    }
                    if (obj.has("docTotalPage")) {
                        // optString stores a numeric docTotalPage of 12 as "12". Callers that need
                        // a number must parse it themselves.
                        this.docTotalPage = obj.optString("docTotalPage");
                    }
                    if (obj.has("step")) {
                        this.step = obj.optString("step");
                    }
                    if (obj.has("pageNum")) {
                        // A JSON pageNum of 3 is stored here as "3", while PagesDTO reads the same
                        // key into an int 3.
                        this.pageNum = obj.optString("pageNum");
                    }
                }

                public String getDocId() {
                    return this.docId;
                }

                public String getDocName() {
                    return this.docName;
                }

                public String getDocTotalPage() {
                    return this.docTotalPage;
                }

                public String getPageNum() {
                    return this.pageNum;
                }

                public String getStep() {
                    return this.step;
                }

                public int getTime() {
                    return this.time;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setDocId(String docId) {
                    this.docId = docId;
                }

                public void setDocName(String docName) {
                    this.docName = docName;
                }

                public void setDocTotalPage(String docTotalPage) {
                    this.docTotalPage = docTotalPage;
                }

                public void setPageNum(String pageNum) {
                    this.pageNum = pageNum;
                }

                public void setStep(String step) {
                    this.step = step;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * One page of a document. Only the keys the constructor checks for are filled. Every
             * other field keeps its default until its setter is called.
             */
            public static class PagesDTO {
                public static ChangeQuickRedirect changeQuickRedirect;
                private String docId;
                private String docName;
                private int docTotalPage;
                private String encryptDocId;
                private int height;
                private int mode;
                private int pageNum;
                private String pageTitle;
                private int serverTime;
                private int time;
                private String url;
                private boolean useSDK;
                private int width;

                public PagesDTO(JSONObject obj) throws JSONException {
                    if (obj.has("docId")) {
                        this.docId = obj.optString("docId");
                    }
                    if (obj.has("pageNum")) {
                        // pageNum is read as an int; a string like "4" converts to 4, and a
                        // non-numeric value gives 0.
                        this.pageNum = obj.optInt("pageNum");
                    }
                    if (obj.has("docName")) {
                        this.docName = obj.optString("docName");
                    }
                    if (obj.has("width")) {
                        this.width = obj.optInt("width");
                    }
                    if (obj.has("time")) {
                        this.time = obj.optInt("time");
                    }
                    if (obj.has("url")) {
                        this.url = obj.optString("url");
                    }
                    if (obj.has("docTotalPage")) {
                        // docTotalPage is read as an int here, unlike the string field of the same
                        // name in AnimationsDTO.
                        this.docTotalPage = obj.optInt("docTotalPage");
                    }
                    if (obj.has("pageTitle")) {
                        this.pageTitle = obj.optString("pageTitle");
                    }
                    if (obj.has("mode")) {
                        this.mode = obj.optInt("mode");
                    }
                    if (obj.has("useSDK")) {
                        // optBoolean accepts a JSON true or the string "true" in any letter case.
                        // Every other value, including 1, gives false.
                        this.useSDK = obj.optBoolean("useSDK");
                    }
                }

                public String getDocId() {
                    return this.docId;
                }

                public String getDocName() {
                    return this.docName;
                }

                public int getDocTotalPage() {
                    return this.docTotalPage;
                }

                public String getEncryptDocId() {
                    return this.encryptDocId;
                }

                public int getHeight() {
                    return this.height;
                }

                public int getMode() {
                    return this.mode;
                }

                public int getPageNum() {
                    return this.pageNum;
                }

                public String getPageTitle() {
                    return this.pageTitle;
                }

                public int getServerTime() {
                    return this.serverTime;
                }

                public int getTime() {
                    return this.time;
                }

                public String getUrl() {
                    return this.url;
                }

                /**
                 * Named with "get" rather than "is", so any code that finds bean properties by
                 * name sees it under that name.
                 */
                public boolean getUseSDK() {
                    return this.useSDK;
                }

                public int getWidth() {
                    return this.width;
                }

                public void setDocId(String docId) {
                    this.docId = docId;
                }

                public void setDocName(String docName) {
                    this.docName = docName;
                }

                public void setDocTotalPage(int docTotalPage) {
                    this.docTotalPage = docTotalPage;
                }

                public void setEncryptDocId(String encryptDocId) {
                    this.encryptDocId = encryptDocId;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setMode(int mode) {
                    this.mode = mode;
                }

                public void setPageNum(int pageNum) {
                    this.pageNum = pageNum;
                }

                public void setPageTitle(String pageTitle) {
                    this.pageTitle = pageTitle;
                }

                public void setServerTime(int serverTime) {
                    this.serverTime = serverTime;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setUseSDK(boolean useSDK) {
                    this.useSDK = useSDK;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Returns the held list itself, not a copy, so adding or removing items changes this
             * object. The result is null when "animations" was absent.
             */
            public List<AnimationsDTO> getAnimations() {
                return this.animations;
            }

            /**
             * Same contract as getAnimations: a live list, or null when the "pages" key was
             * missing.
             */
            public List<PagesDTO> getPages() {
                return this.pages;
            }

            public void setAnimations(List<AnimationsDTO> animations) {
                this.animations = animations;
            }

            public void setPages(List<PagesDTO> pages) {
                this.pages = pages;
            }
        }

        /**
         * A single entry of MetaDTO's interaction list, with a string id and an int type. type is
         * 0 when the key is absent or cannot be converted.
         */
        public static class InteractionDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String id;
            private int type;

            public InteractionDTO(JSONObject obj) throws JSONException {
                if (obj.has("id")) {
                    this.id = obj.optString("id");
                }
                if (obj.has("type")) {
                    this.type = obj.optInt("type");
                }
            }

            public String getId() {
                return this.id;
            }

            public int getType() {
                return this.type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public String getAnnouncement() {
            return this.announcement;
        }

        /**
         * Null when "dp" was absent and empty when it was present but unusable. Callers should
         * handle both cases.
         */
        public List<DpDTO> getDp() {
            return this.dp;
        }

        /**
         * Returns the held list itself, so changes to the returned list are seen by every holder
         * of this MetaDTO.
         */
        public List<InteractionDTO> getInteraction() {
            return this.interaction;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public void setDp(List<DpDTO> dp) {
            this.dp = dp;
        }

        public void setInteraction(List<InteractionDTO> interaction) {
            this.interaction = interaction;
        }
    }

    /**
     * Built directly from its own JSONObject. The top-level constructor never creates one. It
     * holds an ArrayList of interlocutors, a single order object and several ints.
     */
    public static class MultiplevoiceDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int auth;
        private int flag;
        private ArrayList<InterlocutorsDTO> interlocutors;
        private OrderDTO order;
        private int resolution;
        private int scRole;
        private String scSessionId;
        private int type;

        /**
         * Reads scRole first, then the list, the nested order and the remaining scalars. Each key
         * is independent of the others.
         */
        public MultiplevoiceDTO(JSONObject obj) throws JSONException {
            if (obj.has("scRole")) {
                this.scRole = obj.optInt("scRole");
            }
            if (obj.has("interlocutors")) {
                JSONArray array = obj.optJSONArray("interlocutors");
                // As in MetaDTO, an "interlocutors" key with a null or non-array value still gives
                // an empty list rather than null.
                this.interlocutors = new ArrayList();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Only object elements become InterlocutorsDTO entries; other elements are
                        // skipped and the remaining entries keep their order.
                        if (array.get(i) instanceof JSONObject) {
                            InterlocutorsDTO interlocutor = new InterlocutorsDTO((JSONObject) array.get(i));
                            this.interlocutors.add(interlocutor);
                        }
                    }
                }
            }
            if (obj.has("order")) {
                // A non-object "order" value leaves order null, the same as when the key is
                // absent.
                JSONObject orderObj = obj.optJSONObject("order");
                if (orderObj != null) {
                    this.order = new OrderDTO(orderObj);
                }
            }
            if (obj.has("flag")) {
                this.flag = obj.optInt("flag");
            }
            if (obj.has("auth")) {
                this.auth = obj.optInt("auth");
            }
            if (obj.has("scSessionId")) {
                this.scSessionId = obj.optString("scSessionId");
            }
            if (obj.has("resolution")) {
                // resolution is an int here but a string in LiveDTO, so the two cannot be compared
                // directly.
                this.resolution = obj.optInt("resolution");
            }
            if (obj.has("type")) {
                this.type = obj.optInt("type");
            }
        }

        public int getAuth() {
            return this.auth;
        }

        public int getFlag() {
            return this.flag;
        }

        /**
         * Declared as ArrayList, not List, and returned without copying.
         */
        public ArrayList<InterlocutorsDTO> getInterlocutors() {
            return this.interlocutors;
        }

        public OrderDTO getOrder() {
            return this.order;
        }

        public int getResolution() {
            return this.resolution;
        }

        public int getScRole() {
            return this.scRole;
        }

        public String getScSessionId() {
            return this.scSessionId;
        }

        public int getType() {
            return this.type;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setInterlocutors(ArrayList<InterlocutorsDTO> interlocutors) {
            this.interlocutors = interlocutors;
        }

        public void setOrder(OrderDTO order) {
            this.order = order;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        public void setScRole(int scRole) {
            this.scRole = scRole;
        }

        public void setScSessionId(String scSessionId) {
            this.scSessionId = scSessionId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Holds uid, optTime and status, all read as strings. A numeric optTime such as 1000 is
         * kept as "1000", unlike the long optTime in MultiVoiceInfo.
         */
        public static class InterlocutorsDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String optTime;
            private String status;
            private String uid;

            public InterlocutorsDTO(JSONObject obj) throws JSONException {
                if (obj.has("uid")) {
                    this.uid = obj.optString("uid");
                }
                if (obj.has("optTime")) {
                    this.optTime = obj.optString("optTime");
                }
                if (obj.has("status")) {
                    this.status = obj.optString("status");
                }
            }

            public String getOptTime() {
                return this.optTime;
            }

            public String getStatus() {
                return this.status;
            }

            public String getUid() {
                return this.uid;
            }

            public void setOptTime(String optTime) {
                this.optTime = optTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * Reads the same three keys as InterlocutorsDTO into the same string fields, in a
         * different order that does not affect the result.
         */
        public static class OrderDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String optTime;
            private String status;
            private String uid;

            public OrderDTO(JSONObject obj) throws JSONException {
                if (obj.has("uid")) {
                    this.uid = obj.optString("uid");
                }
                if (obj.has("status")) {
                    this.status = obj.optString("status");
                }
                if (obj.has("optTime")) {
                    this.optTime = obj.optString("optTime");
                }
            }

            public String getOptTime() {
                return this.optTime;
            }

            public String getStatus() {
                return this.status;
            }

            public String getUid() {
                return this.uid;
            }

            public void setOptTime(String optTime) {
                this.optTime = optTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Room status, name, description and a nested RoomSettingInfo. The settings object is parsed
     * only when "settings" holds a JSON object.
     */
    public static class RoomDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String desc;
        private String name;
        private RoomSettingInfo settings;
        private int status;

        public RoomDTO(JSONObject obj) throws JSONException {
            if (obj.has("status")) {
                this.status = obj.optInt("status");
            }
            if (obj.has("settings")) {
                // A non-object "settings" value leaves settings null, and RoomSettingInfo is never
                // called with null.
                JSONObject settingsObj = obj.optJSONObject("settings");
                if (settingsObj != null) {
                    this.settings = new RoomSettingInfo(settingsObj);
                }
            }
            if (obj.has("name")) {
                this.name = obj.optString("name");
            }
            if (obj.has("desc")) {
                this.desc = obj.optString("desc");
            }
        }

        public String getDesc() {
            return this.desc;
        }

        public String getName() {
            return this.name;
        }

        public RoomSettingInfo getSettings() {
            return this.settings;
        }

        public int getStatus() {
            return this.status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSettings(RoomSettingInfo settings) {
            this.settings = settings;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Four independent int flags. Each is 0 when its key is absent or cannot be converted, so 0
     * means both "off" and "not sent".
     */
    public static class TemplateDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int chat;
        private int dp;
        private int qa;
        private int type;

        public TemplateDTO(JSONObject obj) throws JSONException {
            if (obj.has("chat")) {
                this.chat = obj.optInt("chat");
            }
            if (obj.has("qa")) {
                this.qa = obj.optInt("qa");
            }
            if (obj.has("type")) {
                this.type = obj.optInt("type");
            }
            if (obj.has("dp")) {
                this.dp = obj.optInt("dp");
            }
        }

        public int getChat() {
            return this.chat;
        }

        public int getDp() {
            return this.dp;
        }

        public int getQa() {
            return this.qa;
        }

        public int getType() {
            return this.type;
        }

        public void setChat(int chat) {
            this.chat = chat;
        }

        public void setDp(int dp) {
            this.dp = dp;
        }

        public void setQa(int qa) {
            this.qa = qa;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Five string fields, each null when its key is absent. Numeric JSON values are kept in their
     * text form.
     */
    public static class UserDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String avatar;
        private String groupId;
        private String id;
        private String marquee;
        private String name;

        public UserDTO(JSONObject obj) throws JSONException {
            if (obj.has("groupId")) {
                this.groupId = obj.optString("groupId");
            }
            if (obj.has("id")) {
                this.id = obj.optString("id");
            }
            if (obj.has("marquee")) {
                this.marquee = obj.optString("marquee");
            }
            if (obj.has("name")) {
                this.name = obj.optString("name");
            }
            if (obj.has("avatar")) {
                this.avatar = obj.optString("avatar");
            }
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getGroupId() {
            return this.groupId;
        }

        public String getId() {
            return this.id;
        }

        public String getMarquee() {
            return this.marquee;
        }

        public String getName() {
            return this.name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMarquee(String marquee) {
            this.marquee = marquee;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
