package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * The room's state as its context messages describe it: the users online, with their speak status.
 */
public class RoomContext {
    /**
     * Starts as an empty list, but setOnLineUsers may replace it with null.
     */
    private ArrayList<CCUser> onLineUsers = new ArrayList<>();

    public ArrayList<CCUser> getOnLineUsers() {
        return onLineUsers;
    }

    public void setOnLineUsers(ArrayList<CCUser> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }
}
