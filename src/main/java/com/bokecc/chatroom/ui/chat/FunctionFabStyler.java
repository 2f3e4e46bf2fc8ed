/*
 * Abstract styling hooks that subclasses implement to bind and update a FloatingActionButton and
 * its icon from a FabBean, with showMsgRed passed to the icon and state bindings; the owning
 * MoreFunctionFab is kept in a public field.
 */
package com.bokecc.chatroom.ui.chat;

import android.widget.ImageView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FunctionFabStyler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MoreFunctionFab fab;

    public FunctionFabStyler(MoreFunctionFab fab) {
        this.fab = fab;
    }

    public abstract void bindFab(FloatingActionButton fab, FabBean fabBean);

    public abstract void bindIcon(ImageView icon, FabBean fabBean, boolean showMsgRed);

    public abstract void bindFabState(FloatingActionButton fab, FabBean fabBean, boolean showMsgRed);

    public abstract void updateFab(FloatingActionButton fab, FabBean fabBean);
}
