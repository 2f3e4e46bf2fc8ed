package com.bokecc.sdk.mobile.live.core.event;

/** Posted on the SDK's event bus when the doc pages must be shown afresh. */
public class PageResetEvent {
}
