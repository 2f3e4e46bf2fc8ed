/*
 * Lists five document change kinds: page, drawing, animation, free page and follow.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.robust.ChangeQuickRedirect;

public enum DocActionType {
    PAGE_CHANGE, DRAW_CHANGE, ANIM_CHANGE, FREE_PAGE_CHANGE, FOLLOW_CHANGE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
