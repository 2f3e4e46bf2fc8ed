/*
 * Holds one serving area's fields, each filled through its own setter. Only the area code and the
 * domain can be read back, through getdataareacode and getDomain. CCCityListSet keeps a list of
 * these beans in liveListSet, beside the client's own areacode.
 */
package com.bokecc.sskt.base.bean;

/**
 * One area the classroom API serves from: its code, place, domain and the address to test it with.
 */
public class CCCityInteractBean {
    private String dataareacode;
    private String dataloc;
    private String domain;
    /**
     * Kept as an int and left at 0 until setIs_abroad is called.
     */
    private int is_abroad;
    private int level;
    private int id;
    private String loc_short;
    private String loc_en;
    private String detect_url;

    public void setdataareacode(String dataareacode) {
        this.dataareacode = dataareacode;
    }

    public void setdataloc(String dataloc) {
        this.dataloc = dataloc;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIs_abroad(int is_abroad) {
        this.is_abroad = is_abroad;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoc_short(String loc_short) {
        this.loc_short = loc_short;
    }

    public void setLoc_en(String loc_en) {
        this.loc_en = loc_en;
    }

    public void setDetect_url(String detect_url) {
        this.detect_url = detect_url;
    }

    /**
     * Returns null until setdataareacode runs. The lowercase name matches setdataareacode, not the
     * usual getter form.
     */
    public String getdataareacode() {
        return dataareacode;
    }

    public String getDomain() {
        return domain;
    }
}

