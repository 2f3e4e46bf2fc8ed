package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

/**
 * The answer to an online replay login. On success every onLogin form is called in turn.
 */
public abstract class DWLiveReplayLoginListener {

    public void onLogin(TemplateInfo templateInfo) {
    }

    /**
     * The only onLogin form a subclass must implement; the other two default to empty bodies.
     */
    public abstract void onLogin(TemplateInfo templateInfo, Marquee marquee);

    public void onLogin(TemplateInfo templateInfo, Viewer viewer) {
    }

    /**
     * A failed login ends here with its code and message rather than in onException.
     */
    public abstract void onLoginFailed(int code, String message);

    public abstract void onException(DWLiveException exception);
}
