/*
 * Opens sockets from a URI and options and keeps each one it opens in a shared static list.
 * closeAll disconnects every socket in that list and drops them all. Both public methods lock on
 * the class, so opening and closing never interleave.
 */
package com.bokecc.sdk.mobile.live.socket.client;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Grows with each successful open and is emptied only by closeAll; a socket is not removed
     * when it disconnects on its own.
     */
    private static final List<Socket> sockets = new ArrayList<Socket>();

    /**
     * Returns null instead of throwing when the uri is empty or malformed, or when opening raises
     * a NullPointerException, so callers must check the result.
     */
    public static synchronized Socket open(String uri, IO.Options opts, Emitter.AllEventListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, opts, listener}, null, changeQuickRedirect, true, 811, new Class[]{String.class, IO.Options.class, Emitter.AllEventListener.class}, Socket.class);
        if (proxyResult.isSupported) {
            return (Socket) proxyResult.result;
        }
        try {
            if (TextUtils.isEmpty(uri))
                return null;
            Socket socket = IO.socket(uri, opts);
            if (listener != null)
                socket.setAllEventListener(listener);
            // Added before any connect, so closeAll also reaches sockets that never finished
            // connecting.
            sockets.add(socket);
            return socket;
        }catch (NullPointerException e) {
            Log.e(SocketManager.class.getName(), e.getLocalizedMessage());
            return null;
        }
        catch (URISyntaxException e) {
            Log.e(SocketManager.class.getName(), e.getLocalizedMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void closeAll() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 812, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        disconnectAll();
    }
    /**
     * Not synchronized itself; its only caller, closeAll, holds the class lock. Removing through
     * the iterator avoids a ConcurrentModificationException while the list is walked.
     */
    private static void disconnectAll() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 813, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        final Iterator<Socket> each = sockets.iterator();
        while(each.hasNext()) {
            each.next().disconnect();
            each.remove();
        }
    }

}
