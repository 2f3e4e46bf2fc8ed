/*
 * Holds four independent one-time latches, and each has its own tryAcquire method. On a given
 * latch, the first call returns true and every later call returns false, from any thread.
 * Acquiring one latch has no effect on the other three. No method resets a latch, so one instance
 * grants at most four successes over its life. Each method first asks PatchProxy whether a
 * replacement is supported; if so, it returns that result and leaves the flag untouched.
 */
package com.bokecc.sdk.mobile.live.replay.gate;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多个独立的一次性标志。
 *
 * <p>4 条独立的 {@link AtomicBoolean} 字段，每条只在首次获取时返回 true。</p>
 */
public class MultiFlagGate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final AtomicBoolean firstFlag = new AtomicBoolean(false);
    private final AtomicBoolean secondFlag = new AtomicBoolean(false);
    private final AtomicBoolean thirdFlag = new AtomicBoolean(false);
    private final AtomicBoolean fourthFlag = new AtomicBoolean(false);

    public boolean tryAcquireThird() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1456, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // compareAndSet flips false to true atomically, so when two callers race exactly one of
        // them sees true.
        return this.thirdFlag.compareAndSet(false, true);
    }

    public boolean tryAcquireSecond() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1455, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.secondFlag.compareAndSet(false, true);
    }

    public boolean tryAcquireFourth() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1457, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.fourthFlag.compareAndSet(false, true);
    }

    public boolean tryAcquireFirst() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1454, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.firstFlag.compareAndSet(false, true);
    }
}
