/*
 * A Serializable holder that is written only: the dice activity's id and status are set here, and
 * this class offers no getters for them.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The dice activity running in the room.
 */
public class CCInteractiveInfo implements Serializable {
    private String dice_activity_id;
    private int dice_activity_status;

    public void setDice_activity_id(String dice_activity_id) {
        this.dice_activity_id = dice_activity_id;
    }

    public void setDice_activity_status(int dice_activity_status) {
        this.dice_activity_status = dice_activity_status;
    }
}

