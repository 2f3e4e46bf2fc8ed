package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

/**
 * One remote user's stream in a multi-voice room: whether the classroom RTC side and the pusher side each make
 * it available, and whether this client has subscribed to it.
 */
public class RemoteStreamItem {
    /**
     * The key this item is filed under; the setters never check it against the stream's own data.
     */
    private String userId;
    private SubscribeRemoteStream stream;
    /**
     * All three flags start false, so a new item counts as unavailable on both sides and
     * unsubscribed until its setters run.
     */
    private boolean ssktEnable;
    private boolean pusherEnable;
    private boolean subscribed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SubscribeRemoteStream getStream() {
        return stream;
    }

    public void setStream(SubscribeRemoteStream stream) {
        this.stream = stream;
    }

    public boolean isSsktEnable() {
        return ssktEnable;
    }

    public void setSsktEnable(boolean ssktEnable) {
        this.ssktEnable = ssktEnable;
    }

    public boolean isPusherEnable() {
        return pusherEnable;
    }

    public void setPusherEnable(boolean pusherEnable) {
        this.pusherEnable = pusherEnable;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public String toString() {
        // Prints the user id and the flags only, not the stream object.
        return "RemoteStreamItem{userId=" + userId + ", ssktEnable=" + ssktEnable + ", pusherEnable=" + pusherEnable
                + ", subscribed=" + subscribed + "}";
    }
}
