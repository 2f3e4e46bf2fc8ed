/*
 * Picks the stream library for a room mode, so callers hold only the BaseStreamLib type.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.stream.player.SpeakStreamManager;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;

public class StreamLibFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BaseStreamLib createStreamLib(boolean classMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(classMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1828, new Class[]{Boolean.TYPE}, BaseStreamLib.class);
        if (proxy.isSupported) {
            return (BaseStreamLib) proxy.result;
        }
        // Class mode gets a ClassStreamLib and every other room gets a SpeakStreamManager; each
        // call builds a new instance rather than reusing one.
        return classMode ? new ClassStreamLib() : new SpeakStreamManager();
    }
}
