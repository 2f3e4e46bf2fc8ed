/*
 * Holds one gift event as four strings: sender, gift name, image and count.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

public class GiftBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String fromUser;
    private String giftName;
    private String img;
    /**
     * Kept as a String, so the count is stored exactly as given and never parsed or range-checked
     * here.
     */
    private String num;

    /**
     * The only constructor, so every GiftBean is built with all four values supplied.
     */
    public GiftBean(String fromUser, String giftName, String img, String num) {
        this.fromUser = fromUser;
        this.giftName = giftName;
        this.img = img;
        this.num = num;
    }

    public String getFromUser() {
        return this.fromUser;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getImg() {
        return this.img;
    }

    public String getNum() {
        return this.num;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
