/*
 * Builds a vote from a JSON object using only opt reads, so a missing key yields a default instead
 * of an exception: an empty string for text, 0 for numbers and false for flags. The voteOptions
 * array becomes one VoteOptionsDTO per JSON-object element. submit and each option's selected flag
 * are the only fields that can change after parsing.
 */
package com.bokecc.vote.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One vote with its options, as the detail request returns it. voteForm 1 shows pictures, voteType
 * 1 is single choice, voteLimit caps a multiple choice (0: no cap), themeColor picks a theme 1-7.
 */
public class VoteBean {
    private String activityId;
    private String title;
    private int voteForm;
    private int voteType;
    private int voteLimit;
    private int themeColor;
    private boolean allowVote;
    private boolean submit;
    private boolean showResult;
    private int showBanner;
    private String bannerUrl;
    /**
     * Initialised here, so the list is never null, even when the JSON has no options.
     */
    private List<VoteOptionsDTO> voteOptions = new ArrayList<>();

    /**
     * json must not be null; the first optString call would throw a NullPointerException.
     */
    public VoteBean(JSONObject json) {
        activityId = json.optString("activityId");
        title = json.optString("title");
        voteForm = json.optInt("voteForm");
        voteType = json.optInt("voteType");
        voteLimit = json.optInt("voteLimit");
        themeColor = json.optInt("themeColor");
        allowVote = json.optBoolean("allowVote");
        submit = json.optBoolean("submit");
        showResult = json.optBoolean("showResult");
        showBanner = json.optInt("showBanner");
        bannerUrl = json.optString("bannerUrl");
        // A missing or non-array voteOptions leaves the list empty. Elements that are not objects
        // fail the null check below and are skipped, so the list can be shorter than the array.
        JSONArray options = json.optJSONArray("voteOptions");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                if (option != null) {
                    voteOptions.add(new VoteOptionsDTO(option));
                }
            }
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteForm() {
        return voteForm;
    }

    public int getVoteType() {
        return voteType;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public boolean isAllowVote() {
        return allowVote;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public int getShowBanner() {
        return showBanner;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Returns the bean's own list rather than a copy, so a caller that changes it changes this
     * vote.
     */
    public List<VoteOptionsDTO> getVoteOptions() {
        return voteOptions;
    }

    /**
     * One option: its id, text, picture, votes so far, share of the votes in whole percent, and
     * whether this user chose it.
     */
    public static class VoteOptionsDTO {
        private int id;
        private String optionDesc;
        private String optionUrl;
        private int count;
        private int probability;
        private boolean selected;

        /**
         * Uses the same opt defaults as VoteBean: a missing id or count reads 0 and a missing
         * selected reads false.
         */
        public VoteOptionsDTO(JSONObject json) {
            id = json.optInt("id");
            optionDesc = json.optString("optionDesc");
            optionUrl = json.optString("optionUrl");
            count = json.optInt("count");
            probability = json.optInt("probability");
            selected = json.optBoolean("selected");
        }

        public int getId() {
            return id;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public String getOptionUrl() {
            return optionUrl;
        }

        public int getCount() {
            return count;
        }

        public int getProbability() {
            return probability;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Lets the selection be changed locally after parsing; nothing here sends it anywhere.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
