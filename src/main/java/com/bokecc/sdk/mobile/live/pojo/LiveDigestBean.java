/*
 * Condenses a room digest into the values callers read: icon, QA image upload, emoji switch, VR
 * flag, live scene and custom menu entries. Each value is copied only when its containing object
 * exists, so a missing room or settings keeps the field defaults.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveDigestBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int SCENE_BIG_CLASS = 0;
    public static final int SCENE_SEMINAR = 1;

    private boolean allowQaImageUpload = false;
    private String icon;
    private int customEmojiSwitch;

    private boolean isVrLive = false;

    /**
     * Defaults to SCENE_BIG_CLASS but takes whatever int the settings hold whenever settings
     * exist, so values other than the two constants can appear.
     */
    private int liveScene = SCENE_BIG_CLASS;

    private List<CustomMenuBean> customMenuBeanList;

    public LiveDigestBean(LiveDigestInfo digest) {
        // A null digest returns early, so customMenuBeanList stays null; otherwise it is always a
        // list, empty when no menu is present.
        if (digest == null) {
            return;
        }
        if (digest.getRoom() != null && digest.getRoom().getSettings() != null) {
            icon = digest.getRoom().getSettings().getIcon();
            // Only a qaIcon of exactly 1 allows upload; 0, 2 or any other value leaves it false.
            allowQaImageUpload = digest.getRoom().getSettings().getQaIcon() == 1;
        }

        if (digest.getAccountConfig() != null) {
            customEmojiSwitch = digest.getAccountConfig().getCustomEmojiSwitch();
        }
        if (digest.getRoom() != null && digest.getRoom().getSettings() != null) {
            isVrLive = digest.getRoom().getSettings().getVrOpen() == 1;
        }
        if (digest.getRoom() != null && digest.getRoom().getSettings() != null) {
            liveScene = digest.getRoom().getSettings().getLiveScene();
        }

        customMenuBeanList = new ArrayList<CustomMenuBean>();
        if (digest.getRoom() != null && digest.getRoom().getSettings() != null && digest.getRoom().getSettings().getCustomMenu() != null) {
            for (int i = 0; i < digest.getRoom().getSettings().getCustomMenu().size(); i++) {
                // Each menu element is cast to CustomMenuDTO and wrapped in order; a null element
                // yields a bean with default values.
                customMenuBeanList.add(new CustomMenuBean((RoomSettingInfo.CustomMenuDTO) digest.getRoom().getSettings().getCustomMenu().get(i)));
            }
        }
    }

    public int getCustomEmojiSwitch() {
        return customEmojiSwitch;
    }

    public List<CustomMenuBean> getCustomMenuList() {
        return customMenuBeanList;
    }

    public String getIcon() {
        return icon;
    }

    public int getLiveScene() {
        return liveScene;
    }

    public boolean isAllowQaImageUpload() {
        return allowQaImageUpload;
    }

    public boolean isVrLive() {
        return this.isVrLive;
    }
}
