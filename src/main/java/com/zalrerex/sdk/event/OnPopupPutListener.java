/*
 * Handed the PopupItem that was put; ListenerManager key 16386 holds this listener.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.PopupItem;

public interface OnPopupPutListener {
    void onPopupPut(PopupItem popupItem);
}
