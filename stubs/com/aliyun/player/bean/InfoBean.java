// Stand-in for the Aliyun player SDK (a native player, not served): an information event (position, buffered...).
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    public InfoBean(InfoCode code) {
        this.code = code;
    }

    public InfoCode getCode() {
        return code;
    }
}
