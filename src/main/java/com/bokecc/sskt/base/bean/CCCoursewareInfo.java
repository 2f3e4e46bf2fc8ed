package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class CCCoursewareInfo {
    private Object/*?*/ page;
    private String pathId;
    private Object/*?*/ deleteJsonObject;
    private Object/*?*/ wheelJsonObject;
    private Object/*?*/ jsonObject;

    public Object/*?*/ getPage() {
        return page;
    }

    public String getPathId() {
        return pathId;
    }

    public Object/*?*/ getDeleteJsonObject() {
        return deleteJsonObject;
    }

    public Object/*?*/ getWheelJsonObject() {
        return wheelJsonObject;
    }

    public Object/*?*/ getJsonObject() {
        return jsonObject;
    }
}

