/*
 * Holds the content's translation and zoom and turns them into a Matrix that scales first and then
 * translates, so a content point p lands at p * zoom + (x, y) in the viewport. zoomTo moves the
 * translation so that the pivot stays put, and copy and set let callers keep and restore
 * snapshots.
 */
package com.bokecc.doc.docsdk.ui.gestures;

import android.graphics.Matrix;

/**
 * Where the content stands: its translation (x, y, in viewport pixels) and zoom.
 */
public class State {
    private float x;
    private float y;
    private float zoom = 1f;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZoom() {
        return zoom;
    }

    public void translateTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void translateBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /** Zooms to zoom keeping the point (pivotX, pivotY) of the viewport where it is. */
    public void zoomTo(float zoom, float pivotX, float pivotY) {
        // Example: zoom goes from 1 to 2 with pivot 100 and x 0, so factor is 2 and x = 100 - (100
        // - 0) * 2 = -100. Content point 100 then lands at 100 * 2 - 100 = 100, the same place as
        // before.
        float factor = zoom / this.zoom;
        x = pivotX - (pivotX - x) * factor;
        y = pivotY - (pivotY - y) * factor;
        this.zoom = zoom;
    }

    public void set(State other) {
        x = other.x;
        y = other.y;
        zoom = other.zoom;
    }

    public void set(float x, float y, float zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public State copy() {
        State copy = new State();
        copy.set(this);
        return copy;
    }

    public void get(Matrix matrix) {
        // setScale replaces whatever the matrix held, so callers can pass a reused Matrix.
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(x, y);
    }

    public boolean equals(State other) {
        // Compares the exact float values, with no tolerance.
        return other != null && other.x == x && other.y == y && other.zoom == zoom;
    }
}
