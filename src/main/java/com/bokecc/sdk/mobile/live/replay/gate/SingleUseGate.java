/*
 * Offers a one-time latch whose tryAcquire succeeds once per instance; a supported PatchProxy
 * result is returned instead of touching the flag.
 */
package com.bokecc.sdk.mobile.live.replay.gate;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单次准出门。
 *
 * <p>单一字段、无条件 {@link #tryAcquire()}：无论调用多少次都只放过首次。</p>
 */
public class SingleUseGate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AtomicBoolean acquired = new AtomicBoolean(false);

    public boolean tryAcquire() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1458, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Once the flag is set to true it is never cleared, so every later call returns false.
        return this.acquired.compareAndSet(false, true);
    }
}
