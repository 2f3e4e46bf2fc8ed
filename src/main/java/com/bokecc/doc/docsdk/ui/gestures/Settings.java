package com.bokecc.doc.docsdk.ui.gestures;

import android.view.Gravity;

/**
 * How a gesture view may zoom and pan its content: gravity, fit, zoom range, overzoom, overscroll,
 * bounds, double tap.
 */
public class Settings {

    /** How the content is fitted into the viewport at zoom 1 of the fitted scale. */
    public enum Fit {
        /** The content's width fills the viewport's width. */
        HORIZONTAL,
        /** The content's height fills the viewport's height. */
        VERTICAL,
        /** The whole content fits in the viewport. */
        INSIDE
    }

    /** How far the content may be moved. */
    public enum Bounds {
        /** The content may not leave the viewport's edges (it is centred along a side where smaller). */
        NORMAL,
        /** The content may be moved anywhere. */
        NONE
    }

    private int gravity = Gravity.CENTER;
    private Fit fitMethod = Fit.INSIDE;
    /**
     * 0 means unset; the minimum is then the fitted zoom.
     */
    private float minZoom = 0f;
    /**
     * The maximum in use never falls below the minimum; see getMaxZoomLimit.
     */
    private float maxZoom = 2f;
    /**
     * How many times past the limits a pinch may go before springing back.
     */
    private float overzoomFactor = 2f;
    /**
     * Pixels an edge may be pulled in from the viewport's edge with NORMAL bounds; 0 by default.
     */
    private float overscrollX;
    private float overscrollY;
    private Bounds boundsType = Bounds.NORMAL;
    private boolean doubleTapEnabled = true;
    private boolean zoomEnabled = true;

    private int viewportW;
    private int viewportH;
    private int imageW;
    private int imageH;

    public Settings setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Settings setFitMethod(Fit fitMethod) {
        this.fitMethod = fitMethod;
        return this;
    }

    public Settings setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public Settings setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public Settings setOverzoomFactor(float overzoomFactor) {
        this.overzoomFactor = overzoomFactor;
        return this;
    }

    public Settings setOverscrollDistance(float x, float y) {
        this.overscrollX = x;
        this.overscrollY = y;
        return this;
    }

    public Settings setBoundsType(Bounds boundsType) {
        this.boundsType = boundsType;
        return this;
    }

    public Settings setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
        return this;
    }

    public Settings setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    /**
     * Package-private, so sizes come in through GestureController.onSizesChanged.
     */
    void setViewport(int width, int height) {
        viewportW = width;
        viewportH = height;
    }

    void setImage(int width, int height) {
        imageW = width;
        imageH = height;
    }

    public int getGravity() {
        return gravity;
    }

    public int getViewportW() {
        return viewportW;
    }

    public int getViewportH() {
        return viewportH;
    }

    public int getImageW() {
        return imageW;
    }

    public int getImageH() {
        return imageH;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    /** The zoom at which the content fits the viewport as the fit method says (1 if nothing is measured). */
    float getFitZoom() {
        if (viewportW <= 0 || viewportH <= 0 || imageW <= 0 || imageH <= 0) {
            return 1f;
        }
        // For example, viewport 1000x500 and content 2000x2000 give byWidth 0.5 and byHeight 0.25,
        // and INSIDE takes 0.25.
        float byWidth = (float) viewportW / imageW;
        float byHeight = (float) viewportH / imageH;
        switch (fitMethod) {
            case HORIZONTAL:
                return byWidth;
            case VERTICAL:
                return byHeight;
            default:
                return Math.min(byWidth, byHeight);
        }
    }

    /** The smallest zoom allowed: the fitted zoom, or minZoom where it is set (above 0). */
    float getMinZoomLimit() {
        // A set minZoom wins even when it is above the fitted zoom.
        return minZoom > 0f ? minZoom : getFitZoom();
    }

    /** The largest zoom allowed (never below the smallest). */
    float getMaxZoomLimit() {
        // For example, fitted zoom 3 and maxZoom 2 give 3, so min and max meet and the zoom is
        // fixed.
        return Math.max(maxZoom, getMinZoomLimit());
    }

    float getOverzoomFactor() {
        return overzoomFactor;
    }

    float getOverscrollX() {
        return overscrollX;
    }

    float getOverscrollY() {
        return overscrollY;
    }

    Bounds getBoundsType() {
        return boundsType;
    }
}
