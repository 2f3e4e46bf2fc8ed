package com.bokecc.dwlivedemo;

import android.app.Application;

import com.bokecc.chatroom.ChatRoomInteractSDK;
import com.bokecc.commerce.CommerceInteractSDK;
import com.bokecc.gift.GiftInteractSDK;
import com.bokecc.invitationcard.InvitationCardInteractSDK;
import com.bokecc.like.LikeInteractSDK;
import com.bokecc.redpacket.RedPacketInteractSDK;
import com.bokecc.sdk.mobile.live.DWLiveEngine;

/**
 * The demo's process-wide state: it starts the live SDK and the interaction modules, and carries messages from
 * the live screens (a goods click) to the one who listens on the message channel (the Flutter plug-in).
 */
public class DWApplication {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DWApplication INSTANCE = new DWApplication();

    /**
     * Only one listener at a time; setting another replaces it.
     */
    private OnChannelMessageListener messageChannel;

    public interface OnChannelMessageListener {
        /** @param msg a JSON object; a goods message carries the goods "id" */
        void onMessage(String msg);
    }

    private DWApplication() {
    }

    public static DWApplication getInstance() {
        return INSTANCE;
    }

    /** Starts the SDKs without waiting for a privacy agreement. */
    public void initWithoutPrivacy(Application application) {
        // The engine is started only once, but every module's init runs on each call.
        if (DWLiveEngine.getInstance() == null) {
            DWLiveEngine.init(application, true, true);
        }
        ChatRoomInteractSDK.getInstance().init(application);
        CommerceInteractSDK.getInstance().init(application);
        RedPacketInteractSDK.getInstance().init(application);
        GiftInteractSDK.getInstance().init(application);
        LikeInteractSDK.getInstance().init(application);
        InvitationCardInteractSDK.getInstance().init(application);
    }

    public void setMessageChannel(OnChannelMessageListener listener) {
        // Passing null detaches the channel; messages sent after that are dropped.
        messageChannel = listener;
    }

    /** Hands a message to the channel's listener; without one it is dropped. */
    public void sendChannelMessage(String msg) {
        // Read once into a local so a listener cleared between the check and the call is never
        // invoked as null.
        OnChannelMessageListener listener = messageChannel;
        if (listener != null) {
            listener.onMessage(msg);
        }
    }
}
