/*
 * Builds a new loader on each call by asking ReplayVersionChecker for the version of the given
 * directory. The checker reports VERSION_1 for any read failure, so a missing or unreadable
 * version.json ends at the V1 loader. A supported PatchProxy result bypasses the check.
 */
package com.bokecc.sdk.mobile.live.replay.load;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.replay.load.strategy.CcrV1LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.load.strategy.CcrV2LoadStrategy;
import com.bokecc.sdk.mobile.live.replay.load.strategy.CcrV3LoadStrategy;

/**
 * 按回放版本号分发加载策略的工厂。
 *
 * <p><code>ReplayVersionChecker.detectVersion(path)</code>
 * 的返回值映射到策略分发（21→CcrV3 / 2→CcrV2 / 其他→CcrV1）。</p>
 */
public class VersionedStrategyFactory extends LoadStrategyFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public LoadStrategy createStrategy(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 1482, new Class[]{String.class}, LoadStrategy.class);
        if (proxy.isSupported) {
            return (LoadStrategy) proxy.result;
        }
        if (ReplayVersionChecker.detectVersion(filePath) == ReplayVersionChecker.VERSION_21) {
            return new CcrV3LoadStrategy();
        }
        // Any result other than VERSION_2 here, VERSION_1 included, falls back to the V1 loader.
        return ReplayVersionChecker.detectVersion(filePath) == ReplayVersionChecker.VERSION_2 ? new CcrV2LoadStrategy() : new CcrV1LoadStrategy();
    }
}
