package com.bokecc.sskt.base.bean;

/**
 * A new app version: its number, address, notes and whether updating is forced.
 */
public class UpdateInfo {
    /**
     * is_force stays false until set; all four fields are written only by setters, without checks.
     */
    private boolean is_force;
    private String version;
    private String update_infos;
    private String url;

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdate_infos(String update_infos) {
        this.update_infos = update_infos;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

