package com.bokecc.sdk.mobile.live.stream.live.rtc;

/**
 * 连麦引擎（WebRTC 或声网）的公共部分：连麦方式、承载画面的两个 view、事件监听，以及连麦信令的处理。
 */
public abstract class BaseRtcClient {
    /** 连麦方式：音频，或音视频 */
    public enum RtcConnectType {
        /**
         * getType is the text the signalling messages carry, so renaming a type changes what is
         * sent.
         */
        AUDIO("audio"), AUDIOVIDEO("audiovideo");

        private final String type;

        RtcConnectType(String type) {
            this.type = type;
        }

        /** The name the signalling messages carry. */
        public String getType() {
            return type;
        }
    }

    /**
     * Both render views are fixed at construction; subclasses draw into them.
     */
    protected final CCRTCRender container;
    protected final CCRTCRender small;
    /**
     * null until setRtcClientListener is called.
     */
    protected RtcClientListener listener;
    /**
     * Not set here; it stays null until a subclass sets it.
     */
    protected RtcConnectType connectType;

    protected BaseRtcClient(CCRTCRender container, CCRTCRender small) {
        this.container = container;
        this.small = small;
    }

    public void setRtcClientListener(RtcClientListener listener) {
        this.listener = listener;
    }

    /** Starts the engine for a call of the given kind. */
    public abstract void connect(RtcConnectType connectType);

    /** The host accepted the call: the peer (or the engine's channel data) and the video size. */
    public abstract void onAcceptSpeak(String peerId, String videoSize);

    /** A signalling message of the call (an ICE candidate, the answer...). */
    public abstract void onSpeakMessage(String type, String message);

    /** The speakers of the call. */
    public abstract void onSpeakPeerList(String peerList);

    /** The call ended for the given peer. */
    public abstract void onSpeakStop(String peerId);

    /** Leaves the call. */
    public abstract void stopPreview();

    public abstract void switchCamera();

    /** Releases the engine. */
    public abstract void destroy();
}
