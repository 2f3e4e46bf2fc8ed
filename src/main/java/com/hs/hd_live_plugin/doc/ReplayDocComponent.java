package com.hs.hd_live_plugin.doc;

import android.content.Context;

import com.bokecc.livemodule.base.BaseDocComponent;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

/**
 * The replay's doc area: a DocView handed to the replay, which loads the doc and shows its pages,
 * strokes and animations as the replay plays.
 */
public class ReplayDocComponent extends BaseDocComponent {

    public ReplayDocComponent(Context context) {
        super(context);
        // Registered in the constructor, so each new component is handed to the replay singleton
        // as soon as it exists.
        DWLiveReplay.getInstance().setReplayDocView(docView);
    }

    /** Whether the doc page can be scrolled (a page taller than the view). */
    public void setDocScrollable(boolean scrollable) {
        // Passed straight to docView; nothing is stored here.
        docView.setScrollable(scrollable);
    }
}
