/*
 * Implements both tracker interfaces with Integer ids that equal list positions, so a subclass
 * only has to supply the view at a position.
 */
package com.bokecc.doc.docsdk.ui.gestures.transition.tracker;

import android.view.View;

public abstract class SimpleTracker implements FromTracker<Integer>, IntoTracker<Integer> {

    @Override
    public View getViewById(Integer id) {
        return getViewAt(id);
    }

    @Override
    public Integer getIdByPosition(int position) {
        return position;
    }

    @Override
    public int getPositionById(Integer id) {
        return id;
    }

    protected abstract View getViewAt(int position);
}
