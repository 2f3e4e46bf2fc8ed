// Stand-in for the Aliyun player SDK (a native player, not served): kinds of information event.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition, BufferedPosition, LoopingStart
}
