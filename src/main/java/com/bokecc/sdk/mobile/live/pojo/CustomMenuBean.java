/*
 * Copies one custom menu entry from room settings into a plain mutable bean holding type, name,
 * index and nameEng.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;

public class CustomMenuBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private String name;
    private int index ;
    private String nameEng;

    /**
     * A null DTO returns before any copy, leaving type and index at 0 and both names null;
     * otherwise all four values are copied as given, with no checks.
     */
    public  CustomMenuBean (RoomSettingInfo.CustomMenuDTO customMenuDTO){
        if (customMenuDTO == null) {
            return;
        }

        this.type = customMenuDTO.getType();
        this.name = customMenuDTO.getName();
        this.index = customMenuDTO.getIndex();
        this.nameEng = customMenuDTO.getNameEng();
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getNameEng() {
        return nameEng;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setType(int type) {
        this.type = type;
    }
}
