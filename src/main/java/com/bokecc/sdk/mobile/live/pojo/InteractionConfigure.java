/*
 * Reads the room's interaction settings from a JSON object into int switches plus nested gift and
 * questionnaire settings. Most keys are copied only when present, so an absent key keeps its
 * field's default, and the defaults differ: shareSwitch starts at 1 and the others at 0. The
 * nested GiftConfigure is an inner class created by the outer constructor, while the static
 * Questionnaire is built only from a present questionnaire object. Values are read once at
 * construction and exposed through getters only.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionConfigure {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 点赞开关
    private int likeSwitch = 0;

    // 投票开关
    private int voteSwitch = 0;

    // 红包开关
    private int redEnvelopesSwitch = 0;

    private int liveCommerce = 0;

    // 邀请排行榜开关
    private int inviteRankSwitch = 0;

    // 分享开关
    private int shareSwitch = 1;

    // 直播场景类型
    private int liveScene = 0;

    //邀请开关
    private int inviteSwitch = 0;

    // 礼物配置
    private GiftConfigure giftConfigure;

    // 问卷配置
    private Questionnaire questionnaire;

    /**
     * A null object returns at once, leaving every default in place and both nested configurations
     * null.
     */
    public InteractionConfigure(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // likeSwitch is read without a has check; optInt gives 0 when the key is missing or not
        // numeric, and converts a numeric string such as "1" to 1.
        likeSwitch = jsonObject.optInt("likeSwitch");
        // Always created once the object is non-null: a missing or non-object gift value reaches
        // GiftConfigure as null, which keeps giftSwitch and specialEffects at 0.
        giftConfigure = new GiftConfigure(jsonObject.optJSONObject("gift"));
        if (jsonObject.has("voteSwitch")) {
            voteSwitch = jsonObject.optInt("voteSwitch");
        }

        if (jsonObject.has("redEnvelopesSwitch")) {
            redEnvelopesSwitch = jsonObject.optInt("redEnvelopesSwitch");
        }

        if (jsonObject.has("inviteSwitch")) {
            inviteSwitch = jsonObject.optInt("inviteSwitch");
        }

        if (jsonObject.has("questionnaire")) {
            // has is true even for a value that is not an object, in which case optJSONObject
            // returns null and questionnaire stays null.
            JSONObject questionnaireJO = jsonObject.optJSONObject("questionnaire");
            if (questionnaireJO != null) {
                try {
                    // A JSONException from the constructor is printed and leaves questionnaire
                    // null.
                    questionnaire = new Questionnaire(questionnaireJO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (jsonObject.has("inviteRankSwitch")) {
            inviteRankSwitch = jsonObject.optInt("inviteRankSwitch");
        }

        // Example: {"shareSwitch":0} yields 0, while {} keeps the default 1 rather than the 0
        // optInt would give.
        if (jsonObject.has("shareSwitch")) {
            shareSwitch = jsonObject.optInt("shareSwitch");
        }

        if (jsonObject.has("liveScene")) {
            liveScene = jsonObject.optInt("liveScene");
        }

        if (jsonObject.has("liveCommerce")) { // 当字段存在时，进行赋值
            liveCommerce = jsonObject.optInt("liveCommerce");
        }
    }

    public GiftConfigure getGiftConfigure() {
        return giftConfigure;
    }

    public int getInviteRankSwitch() {
        return inviteRankSwitch;
    }

    public int getInviteSwitch() {
        return inviteSwitch;
    }

    public int getLikeSwitch() {
        return likeSwitch;
    }

    public int getLiveCommerce() {
        return liveCommerce;
    }

    public int getLiveScene() {
        return liveScene;
    }

    public Questionnaire getQuestionnaire() {
        return questionnaire;
    }

    public int getRedEnvelopesSwitch() {
        return redEnvelopesSwitch;
    }

    public int getShareSwitch() {
        return shareSwitch;
    }

    public int getVoteSwitch() {
        return voteSwitch;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1343, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only likeSwitch and the nested gift configuration are printed; the other switches and
        // the questionnaire are left out.
        return "InteractionConfigure{" +
                "likeSwitch=" + likeSwitch +
                ", giftConfigure=" + giftConfigure +
                '}';
    }

    /**
     * Non-static inner class, so creating one needs an InteractionConfigure instance, which the
     * outer constructor supplies.
     */
    public class GiftConfigure {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 礼物开关
        private int giftSwitch = 0;

        // 礼物特效
        private int specialEffects;

        public GiftConfigure(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            // Both values use optInt, so a missing key yields 0.
            giftSwitch = jsonObject.optInt("giftSwitch");
            specialEffects = jsonObject.optInt("specialEffects");
        }

        public int getGiftSwitch() {
            return giftSwitch;
        }

        public int getSpecialEffects() {
            return specialEffects;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1344, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "GiftConfigure{" +
                    "giftSwitch=" + giftSwitch +
                    ", specialEffects=" + specialEffects +
                    '}';
        }
    }

    public static class Questionnaire {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 问卷开关
        private int switchVar = 0;

        private int sendMode = 0;

        private String activityCode;
        private String formCode;

        /**
         * Reads state, mode, activity and id into switchVar, sendMode, activityCode and formCode;
         * each is set only when its key exists, so missing keys leave 0 or null.
         */
        public Questionnaire(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has("state")) {
                switchVar = jsonObject.optInt("state");
            }
            if (jsonObject.has("mode")) {
                sendMode = jsonObject.optInt("mode");
            }

            if (jsonObject.has("activity")) {
                activityCode = jsonObject.optString("activity");
            }

            if (jsonObject.has("id")) {
                formCode = jsonObject.optString("id");
            }
        }

        public String getActivityCode() {
            return activityCode;
        }

        public String getFormCode() {
            return formCode;
        }

        public int getSendMode() {
            return sendMode;
        }

        public int getSwitch() {
            return switchVar;
        }
    }

}
