/*
 * Holds the state of one falling red-packet box: its top-left position, its display type and an
 * animation frame index. The renderer moves each box by deltas with moveX and moveY and picks
 * frames with nextIndex. Tap handling uses containsPoint to find a box and setType to change it.
 */
package com.bokecc.redpacket.ui.view;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BoxInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int awardId;
    public String prizeName;
    public int amount;

    /**
     * Starts at -1, so the first nextIndex call returns 0.
     */
    private int index = -1;

    /**
     * Top-left corner in surface pixels. It starts at 0 and changes only through the accumulating
     * moveX and moveY.
     */
    private float mX;
    private float mY;

    public int type = 1;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return this.type;
    }

    public int getAwardId() {
        return this.awardId;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "BoxInfo{awardId=" + awardId + ", prizeName='" + prizeName + '\'' + ", amount=" + amount + ", mIndex=" + index + ", mX=" + mX + ", mY=" + mY + ", type=" + type + '}';
    }

    /**
     * Resets the frame index only when the type actually changes, so setting the same type again
     * keeps the animation's progress.
     */
    public void setType(int type) {
        if (this.type != type) {
            index = 0;
        }
        this.type = type;
    }

    /**
     * Pre-increments, so from -1 successive calls return 0, 1, 2, and so on.
     */
    public int nextIndex() {
        index++;
        return index;
    }

    /**
     * Adds a delta instead of setting the value, so moveY(0) simply reads the current coordinate.
     */
    public float moveY(float y) {
        mY += y;
        return mY;
    }

    public float moveX(int x) {
        mX += (float) x;
        return mX;
    }

    /**
     * Bounds are strict, so points on an edge miss. For example, a box at (100, 200) with size
     * 84x84 contains (150, 250) but not (100, 250).
     */
    public boolean containsPoint(int x, int y, int width, int height) {
        return ((float) x) > mX && ((float) x) < mX + ((float) width) && ((float) y) > mY && ((float) y) < mY + ((float) height);
    }

}
