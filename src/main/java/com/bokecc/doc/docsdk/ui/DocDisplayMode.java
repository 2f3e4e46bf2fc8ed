package com.bokecc.doc.docsdk.ui;

/** How a doc page is laid out in the doc view: whole page in the window (mode 1), or as wide as the view (mode 2). */
public enum DocDisplayMode {
    FIT_WINDOW, FIT_WIDTH;

    /** The room setting documentDisplayMode as a layout; anything but 2 is the whole page. */
    public static DocDisplayMode getDocMode(int mode) {
        // For example, 0, 1 or any unknown value all give FIT_WINDOW.
        return mode == 2 ? FIT_WIDTH : FIT_WINDOW;
    }
}
