/*
 * Integer codes for live room states; RoomInfoEventHandler sends these same numbers as event
 * strings.
 */
package com.cm.live.flutter_live_plugin.listener

/**
 * 直播的事件状态
 * */
class LiveStateEvent {

    companion object {
        const val init: Int = 0
        const val start: Int = 1
        const val fail: Int = 2
        const val stop: Int = 3
        const val member_forceout: Int = 4
        const val member_kick: Int = 5
    }
}
