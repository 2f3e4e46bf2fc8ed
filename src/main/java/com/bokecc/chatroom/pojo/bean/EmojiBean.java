/*
 * Groups emoji definitions into a common and a custom set. Each set is an EmojiWarpperDTO holding
 * two lists, general and high, of EmojiDetail name and image pairs. The classes only store and
 * return these values, and every getter returns the held list or object itself, so changes made
 * through it reach the bean.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.List;

public class EmojiBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EmojiWarpperDTO common;
    private EmojiWarpperDTO custom;

    public static class EmojiDetail {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String img;
        private String name;

        /**
         * The only constructor, so every EmojiDetail is built with a name and an img, though
         * either may be null.
         */
        public EmojiDetail(String name, String img) {
            this.name = name;
            this.img = img;
        }

        public String getImg() {
            return this.img;
        }

        public String getName() {
            return this.name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Both lists are null until set, so a reader that iterates them must allow for that.
     */
    public static class EmojiWarpperDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<EmojiDetail> general;
        private List<EmojiDetail> high;

        public List<EmojiDetail> getGeneral() {
            return this.general;
        }

        public List<EmojiDetail> getHigh() {
            return this.high;
        }

        public void setGeneral(List<EmojiDetail> general) {
            this.general = general;
        }

        public void setHigh(List<EmojiDetail> high) {
            this.high = high;
        }
    }

    public EmojiWarpperDTO getCommon() {
        return this.common;
    }

    public EmojiWarpperDTO getCustom() {
        return this.custom;
    }

    public void setCommon(EmojiWarpperDTO common) {
        this.common = common;
    }

    public void setCustom(EmojiWarpperDTO custom) {
        this.custom = custom;
    }
}
