/*
 * Handed the deleted PopupItem; ListenerManager key 16388 holds this listener.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.PopupItem;

public interface OnPopupDeleteListener {
    void onPopupDeleteListener(PopupItem popupItem);
}
