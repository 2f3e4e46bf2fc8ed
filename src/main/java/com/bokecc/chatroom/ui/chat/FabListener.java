/*
 * Callbacks from a floating action button: a click with the button and its tag, and visibility
 * changes.
 */
package com.bokecc.chatroom.ui.chat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public interface FabListener {
    void onFabClick(FloatingActionButton fab, Object tag);

    void onFabVisibilityChanged(boolean isVisible);
}
