/*
 * Provides one one-time latch: tryAcquire returns true to the first caller only and false
 * afterwards, with no way to reset, unless PatchProxy supplies a result first.
 */
package com.bokecc.sdk.mobile.live.replay.gate;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单次准出门（一次性 latch）。
 *
 * <p>基于 {@code AtomicBoolean} 的 CAS：仅首次 {@link #tryAcquire()} 返回 true，之后均返回 false。</p>
 */
public class OneShotGate {

    private static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;

    private final AtomicBoolean acquired = new AtomicBoolean(false);

    public boolean tryAcquire() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1453, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The atomic compare-and-set makes sure that only one of several concurrent callers wins.
        return this.acquired.compareAndSet(false, true);
    }
}
