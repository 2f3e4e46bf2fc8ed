/*
 * Holds the WhiteboardPresenterImpl given at construction as the app's IWhiteBoardOperator; this
 * class declares no methods of its own.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;

/**
 * The app's hand on the whiteboard presenter.
 */
public class WhiteBoardOperator implements IWhiteBoardOperator {
    private final WhiteboardPresenterImpl presenter;

    public WhiteBoardOperator(WhiteboardPresenterImpl presenter) {
        this.presenter = presenter;
    }
}
