/*
 * Records a dice roll: a dice type plus a list of per-user results, each a Dice holding points,
 * user id and name. It moves between Android components as a Parcelable. writeToParcel writes the
 * type and then the list, and the Parcel constructor reads them back in that same order, so a
 * change to one side needs the same change to the other.
 */
package com.bokecc.sskt.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CCRollDicePointRecodBean implements Parcelable {
    public int                diceType; //骰子类型
    public List<Dice> diceLists = new ArrayList<>();

    public CCRollDicePointRecodBean(Parcel in) {
        diceType = in.readInt();
        // readList appends into the list it is given, so a fresh list is set first. Dice's class
        // loader lets each Serializable entry be restored.
        diceLists = new ArrayList<>();
        in.readList(diceLists,Dice.class.getClassLoader());
    }

    /**
     * Leaves diceLists as the empty list from its field initializer.
     */
    public CCRollDicePointRecodBean(){

    }

    public static final Creator<CCRollDicePointRecodBean> CREATOR = new Creator<CCRollDicePointRecodBean>() {
        @Override
        public CCRollDicePointRecodBean createFromParcel(Parcel in) {
            return new CCRollDicePointRecodBean(in);
        }

        @Override
        public CCRollDicePointRecodBean[] newArray(int size) {
            return new CCRollDicePointRecodBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(diceType);
        dest.writeList(diceLists);
    }

    public static class Dice implements Serializable{
        private int    dicePoint;//骰子点数
        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getDicePoint() {
            return dicePoint;
        }

        public void setDicePoint(int dicePoint) {
            this.dicePoint = dicePoint;
        }

    }

}
