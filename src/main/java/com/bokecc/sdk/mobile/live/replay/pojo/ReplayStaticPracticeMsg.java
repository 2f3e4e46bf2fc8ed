/*
 * Models a replay practice record and its nested options, ranking entries and statistics, all read
 * from JSON. toReplayPracticeList parses a JSON array string and hands each element to the
 * JSONObject constructor, which builds Options, Ranking and Statistic objects; Statistic in turn
 * builds OptionsStatistic entries. Parsing is lenient: a null object leaves all defaults, keys are
 * read only when present, and array elements whose reading throws JSONException are printed and
 * dropped. Each toString consults PatchProxy first and returns its result when isSupported is set.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desp 回放练习实体
 */
public class ReplayStaticPracticeMsg implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int closeTime;
    private String id;
    /**
     * An empty list after the JSON constructor even when the key is absent, but null after the
     * no-arg constructor, since this class has no setters to fill it.
     */
    private List<Options> options;
    private String publishTime;
    /**
     * Same rule as options: empty rather than null once a non-null object is parsed, with entries
     * kept in the order of the JSON array.
     */
    private List<Ranking> ranking;
    /**
     * Null unless the JSON has a statistic key; if that key holds a non-object, optJSONObject
     * gives null and a Statistic with all defaults and a null optionsStatistic list is stored.
     */
    private Statistic statistic;
    private int stopTime;
    private int time;
    private int type;

    public ReplayStaticPracticeMsg() {
    }

    /**
     * @desp 将回放练习的JSON数组字符串解析成list
     * @param practiceJSONArray JSON数组字符串
     * @return 回放练习列表
     * @throws JSONException 字符串不是合法的JSON数组时抛出
     */
    public static ArrayList<ReplayStaticPracticeMsg> toReplayPracticeList(String practiceJSONArray) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{practiceJSONArray}, (Object)null, changeQuickRedirect, true, 1799, new Class[]{String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList)result.result;
        } else {
            // new JSONArray throws JSONException for text that is not an array, and an empty array
            // string yields an empty list. getJSONObject throws when an element is not an object,
            // so one such element ends the whole call, unlike the per-element catch inside the
            // constructor.
            JSONArray array = new JSONArray(practiceJSONArray);
            ArrayList list = new ArrayList();
            int length = array.length();

            for(int i = 0; i < length; ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                list.add(new ReplayStaticPracticeMsg(jsonObject));
            }

            return list;
        }
    }

    public int getCloseTime() {
        return this.closeTime;
    }

    public String getId() {
        return this.id;
    }

    public List<Options> getOptions() {
        return this.options;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public List<Ranking> getRanking() {
        return this.ranking;
    }

    public Statistic getStatistic() {
        return this.statistic;
    }

    public int getStopTime() {
        return this.stopTime;
    }

    public int getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1800, new Class[0], String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            return "ReplayPracticeMsg{closeTime=" + this.closeTime + ", id='" + this.id + '\'' + ", options=" + this.options + ", publishTime='" + this.publishTime + '\'' + ", ranking=" + this.ranking + ", statistic=" + this.statistic + ", stopTime=" + this.stopTime + ", time=" + this.time + ", type=" + this.type + '}';
        }
    }

    /**
     * Scalars are read only when has finds the key, and optInt and optString coerce values:
     * closeTime given as the string "30" becomes 30, a value that cannot be read as a number
     * becomes 0, and optString returns the string form of a non-string value.
     */
    public ReplayStaticPracticeMsg(JSONObject object) {
        if (object != null) {
            if (object.has("closeTime")) {
                this.closeTime = object.optInt("closeTime");
            }

            if (object.has("id")) {
                this.id = object.optString("id");
            }

            // Set before the key check so the list exists for any non-null object; an absent key
            // or an empty array both leave it empty.
            this.options = new ArrayList();
            if (object.has("options")) {
                JSONArray optionArray = object.optJSONArray("options");
                if (optionArray != null) {
                    for(int i = 0; i < optionArray.length(); ++i) {
                        try {
                            // An element whose get throws JSONException is printed and skipped
                            // while later elements are still read; an element that is not a
                            // JSONObject fails the cast with ClassCastException, which this catch
                            // does not handle.
                            this.options.add(new Options((JSONObject)optionArray.get(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (object.has("publishTime")) {
                this.publishTime = object.optString("publishTime");
            }

            // Built like options, one Ranking per array element, with the same per-element catch.
            this.ranking = new ArrayList();
            if (object.has("ranking")) {
                JSONArray rankingArray = object.optJSONArray("ranking");
                if (rankingArray != null) {
                    for(int i = 0; i < rankingArray.length(); ++i) {
                        try {
                            this.ranking.add(new Ranking((JSONObject)rankingArray.get(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (object.has("statistic")) {
                this.statistic = new Statistic(object.optJSONObject("statistic"));
            }

            if (object.has("stopTime")) {
                this.stopTime = object.optInt("stopTime");
            }

            if (object.has("time")) {
                this.time = object.optInt("time");
            }

            if (object.has("type")) {
                this.type = object.optInt("type");
            }
        }

    }

    /**
     * Holds the index, chooseCount and choosePercent read from one element of the optionsStatistic
     * array; choosePercent stays a String, so it keeps the exact text the JSON supplied and is
     * null when the key is missing.
     */
    public static class OptionsStatistic {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int chooseCount;
        public String choosePercent;
        public int index;

        public OptionsStatistic() {
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1802, new Class[0], String.class);
            if (result.isSupported) {
                return (String)result.result;
            } else {
                return "OptionsStatistic{index=" + this.index + ", chooseCount=" + this.chooseCount + ", choosePercent='" + this.choosePercent + '\'' + '}';
            }
        }

        /**
         * A null object leaves index and chooseCount at 0 and choosePercent null.
         */
        public OptionsStatistic(JSONObject object) {
            if (object != null) {
                if (object.has("chooseCount")) {
                    this.chooseCount = object.optInt("chooseCount");
                }

                if (object.has("choosePercent")) {
                    this.choosePercent = object.optString("choosePercent");
                }

                if (object.has("index")) {
                    this.index = object.optInt("index");
                }
            }

        }
    }

    /**
     * Holds the answerCount and correctCount totals and one OptionsStatistic per element of the
     * optionsStatistic array, kept in array order.
     */
    public static class Statistic {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int answerCount;
        public int correctCount;
        public List<OptionsStatistic> optionsStatistic;

        public Statistic() {
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], String.class);
            if (result.isSupported) {
                return (String)result.result;
            } else {
                return "Statistic{answerCount=" + this.answerCount + ", correctCount=" + this.correctCount + ", optionsStatistic=" + this.optionsStatistic + '}';
            }
        }

        public Statistic(JSONObject object) {
            if (object != null) {
                if (object.has("answerCount")) {
                    this.answerCount = object.optInt("answerCount");
                }

                if (object.has("correctCount")) {
                    this.correctCount = object.optInt("correctCount");
                }

                // Created only for a non-null object, so a Statistic built from null keeps this
                // list null while one built from an object lacking the key gets an empty list.
                this.optionsStatistic = new ArrayList();
                if (object.has("optionsStatistic")) {
                    JSONArray array = object.optJSONArray("optionsStatistic");
                    if (array != null) {
                        for(int i = 0; i < array.length(); ++i) {
                            try {
                                this.optionsStatistic.add(new OptionsStatistic((JSONObject)array.get(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * One entry of the ranking array with userId, userName and the integer costTime; entries stay
     * in JSON array order and are not sorted here.
     */
    public static class Ranking {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int costTime;
        public String userId;
        public String userName;

        public Ranking() {
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1803, new Class[0], String.class);
            if (result.isSupported) {
                return (String)result.result;
            } else {
                return "Ranking{userId='" + this.userId + '\'' + ", userName='" + this.userName + '\'' + ", costTime=" + this.costTime + '}';
            }
        }

        public Ranking(JSONObject object) {
            if (object != null) {
                // costTime stays 0 when absent, and the two strings stay null.
                if (object.has("costTime")) {
                    this.costTime = object.optInt("costTime");
                }

                if (object.has("userId")) {
                    this.userId = object.optString("userId");
                }

                if (object.has("userName")) {
                    this.userName = object.optString("userName");
                }
            }

        }
    }

    /**
     * One entry of the options array holding the index and isCorrect integers; unlike the other
     * nested types it also has getters and setters.
     */
    public static class Options {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public int isCorrect;

        public Options() {
        }

        public int getIndex() {
            return this.index;
        }

        public int getIsCorrect() {
            return this.isCorrect;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], String.class);
            if (result.isSupported) {
                return (String)result.result;
            } else {
                return "Options{index=" + this.index + ", isCorrect=" + this.isCorrect + '}';
            }
        }

        /**
         * Missing keys leave the defaults, so an option without isCorrect reads as 0, the same as
         * an explicit 0.
         */
        public Options(JSONObject object) {
            if (object != null) {
                if (object.has("index")) {
                    this.index = object.optInt("index");
                }

                if (object.has("isCorrect")) {
                    this.isCorrect = object.optInt("isCorrect");
                }
            }

        }
    }
}
