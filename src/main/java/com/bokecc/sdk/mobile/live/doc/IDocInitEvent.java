package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;

/** Progress of loading the doc framework page into a doc web view: the doc SDK's DocLoadCallback, as the SDK names it. */
public interface IDocInitEvent extends DocLoadCallback {
}
