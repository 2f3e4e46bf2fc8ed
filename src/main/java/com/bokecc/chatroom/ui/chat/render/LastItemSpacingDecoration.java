/*
 * Gives the last item of a RecyclerView an extra bottom offset and leaves every other item at the
 * default offset. The offset is worked out again each time the layout asks for item offsets.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class LastItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Applied directly as pixels in the offset Rect, whatever the constructor's dpSpace name
     * suggests, so callers must convert from dp beforehand.
     */
    private final int bottomSpace; // 底部间距

    public LastItemSpacingDecoration(int dpSpace) {
        this.bottomSpace = dpSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 609, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }

        // The default leaves outRect at zero, so every item except the last gets no offset.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            final int itemCount = adapter.getItemCount();
            if (itemCount == 0) {
                return;
            }

            // Uses the layout position, so the check follows the current layout; for example, with
            // 10 items only position 9 gets the bottom space.
            int viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            if (viewPosition == itemCount - 1) {
                outRect.set(0, 0, 0, bottomSpace);
            }
        }
    }
}
