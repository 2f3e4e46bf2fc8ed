package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * DOC
 */
public class RoomContext {
    private ArrayList<CCUser> onLineUsers;

    public ArrayList<CCUser> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<CCUser> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }
}

