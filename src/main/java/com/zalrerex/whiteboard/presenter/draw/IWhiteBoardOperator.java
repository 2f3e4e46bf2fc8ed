package com.zalrerex.whiteboard.presenter.draw;

/**
 * The app's hand on the whiteboard (no operation is called yet).
 */
public interface IWhiteBoardOperator {
}
