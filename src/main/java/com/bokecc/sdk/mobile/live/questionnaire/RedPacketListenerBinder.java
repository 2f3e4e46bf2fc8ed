/*
 * Relays red packet start and end events from a live socket session to a DWLiveListener. Each bind
 * method registers a SocketAllEventListener for one event name on the LiveSession. When an event
 * arrives, it parses the first argument as JSON and reads redPacketId. It then posts the matching
 * listener callback to the main-thread handler, so the callbacks run on the main thread whichever
 * thread delivers the socket event.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketListenerBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;
    /**
     * Created once per binder on the main looper and shared by both bind methods, so every posted
     * callback lands on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
// Log tag used when a socket payload fails to parse as JSON.
TAG = "a";
    }

    // Forwards the socket's red packet start event to the listener on the main thread
    public void bindRedPacketStart(final DWLiveListener dwLiveListener, LiveSession liveSession) {
        // When PatchProxy reports the call as supported, the method returns here without
        // registering any socket listener.
        if(PatchProxy.proxy(new Object[]{dwLiveListener,liveSession},this,changeQuickRedirect,false, 814,new Class[] {DWLiveListener.class,LiveSession.class},Void.TYPE).isSupported) return;

        // A null listener or session means no socket listener is registered at all, and no error
        // is raised.
        if(dwLiveListener == null || liveSession == null) return;
        liveSession.on("red_packet_start", new SocketAllEventListener(){

           public static ChangeQuickRedirect changeQuickRedirect;

           @Override
           public void call(Object... arrayOfObject) {
              if(PatchProxy.proxy(new Object[] {arrayOfObject}, this, changeQuickRedirect, false, 816, new Class[] {Object[].class}, Void.TYPE).isSupported) {
                 return;
              }
              JSONObject jSONObject = null;
              try {
                 // Only the first socket argument is read; its string form must be a JSON object
                 // such as {"redPacketId":"r1"}.
                 jSONObject = new JSONObject(arrayOfObject[0].toString());
              } catch(JSONException jSONException) {
                 // On a parse failure jSONObject stays null, so the event is logged and dropped
                 // without reaching the listener.
                 ELog.e(RedPacketListenerBinder.TAG, jSONException.toString());
              }
              if(jSONObject != null) {
                 // optString returns an empty string rather than null when the key is absent, so
                 // the listener always receives a non-null id.
                 String redPacketId = jSONObject.optString("redPacketId");
                 // The id is captured before posting, so the Runnable carries its own value into
                 // the later main-thread callback.
                 RedPacketListenerBinder.this.mainHandler.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 817, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                       dwLiveListener.onRedPacketStart(redPacketId);
                    }
                 });
              }
           }
        });
    }

    // Forwards the socket's red packet end event to the listener on the main thread
    public void bindRedPacketEnd(final DWLiveListener dwLiveListener, LiveSession liveSession) {
        if(PatchProxy.proxy(new Object[]{dwLiveListener,liveSession},this,changeQuickRedirect,false, 815, new Class[] {DWLiveListener.class,LiveSession.class},Void.TYPE).isSupported) return;
        if(dwLiveListener == null || liveSession == null) return;
        liveSession.on("red_packet_end", new SocketAllEventListener(){
           public static ChangeQuickRedirect changeQuickRedirect;
           @Override
           public void call(Object... arrayOfObject) {
              if(PatchProxy.proxy(new Object[] {arrayOfObject}, this, changeQuickRedirect, false, 818, new Class[] {Object[].class}, Void.TYPE).isSupported) {
                 return;
              }
              JSONObject jSONObject = null;
              try {
                 // Parsed the same way as the start event; malformed payloads are logged and
                 // skipped.
                 jSONObject = new JSONObject(arrayOfObject[0].toString());
              } catch(JSONException jSONException) {
                 ELog.e(RedPacketListenerBinder.TAG, jSONException.toString());
              }
              if(jSONObject != null) {
                 // As with the start event, a missing redPacketId arrives as an empty string,
                 // while {"redPacketId":"r1"} yields "r1".
                 String s = jSONObject.optString("redPacketId");
                 if(dwLiveListener != null) {
                    RedPacketListenerBinder.this.mainHandler.post(new Runnable() {
                       public static ChangeQuickRedirect changeQuickRedirect;
                       @Override
                       public void run() {
                           if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 819, new Class[0], Void.TYPE).isSupported) {
                               return;
                           }
                          // Runs on the main thread through mainHandler, after the socket callback
                          // has returned.
                          dwLiveListener.onRedPacketEnd(s);
                       }
                    });
                 }
              }
           }
        });
    }
}
