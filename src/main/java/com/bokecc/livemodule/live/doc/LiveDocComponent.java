package com.bokecc.livemodule.live.doc;

import android.content.Context;

import com.bokecc.livemodule.base.BaseDocComponent;
import com.bokecc.sdk.mobile.live.DWLive;

/**
 * The live's doc area: its DocView is handed to the live, which loads the room's doc into it and
 * shows the pages, strokes and animations as they arrive.
 */
public class LiveDocComponent extends BaseDocComponent {

    public LiveDocComponent(Context context) {
        super(context);
        // docView is created in super(), so it already exists when the live singleton receives it.
        DWLive.getInstance().setDWLivePlayDocView(docView);
    }
}
