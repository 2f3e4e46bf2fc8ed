package com.hs.hd_live_plugin.doc;

import android.content.Context;
import android.widget.FrameLayout;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * The replay's doc area: a DocView handed to the replay, which loads the doc and shows its pages,
 * strokes and animations as the replay plays.
 */
public class ReplayDocComponent extends FrameLayout {
    private final DocView docView;

    public ReplayDocComponent(Context context) {
        super(context);
        docView = new DocView(context);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        DWLiveReplay.getInstance().setReplayDocView(docView);
    }

    /** Whether the doc page can be scrolled (a page taller than the view). */
    public void setDocScrollable(boolean scrollable) {
        docView.setScrollable(scrollable);
    }
}
