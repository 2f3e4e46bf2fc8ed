/*
 * Handed a list position, as an int, for the view to scroll to.
 */
package com.zalrerex.sdk.event;

public interface AutoScrollListener {
    void scrollToItem(int position);
}
