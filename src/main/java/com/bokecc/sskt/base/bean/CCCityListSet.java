/*
 * Holds the client's own area code, location and abroad flag beside the list of areas it can use.
 * Only the area code and the list can be read back.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

/**
 * The areas the classroom API serves from, and the one this client is in.
 */
public class CCCityListSet {
    private String areacode;
    private String loc;
    private int abroad;
    /**
     * Null until setLiveListSet is called. The getter returns this same list object, so changes
     * made through it show here too.
     */
    private ArrayList<CCCityInteractBean> liveListSet;

    public void setareacode(String areacode) {
        this.areacode = areacode;
    }

    public void setloc(String loc) {
        this.loc = loc;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setLiveListSet(ArrayList<CCCityInteractBean> liveListSet) {
        this.liveListSet = liveListSet;
    }

    public String getareacode() {
        return areacode;
    }

    public ArrayList<CCCityInteractBean> getLiveListSet() {
        return liveListSet;
    }
}

