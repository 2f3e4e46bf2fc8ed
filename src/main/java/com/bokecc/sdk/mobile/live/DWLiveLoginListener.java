/*
 * Three outcome callbacks for one login: onLogin brings the template, viewer, room and publish
 * data, onLoginFailed brings a raw int code and text, and onException brings a typed
 * DWLiveException.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * The end of DWLive.startLogin: the room's data, or the failure.
 */
public interface DWLiveLoginListener {
    void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo);

    void onLoginFailed(int errorCode, String errorMsg);

    void onException(DWLiveException exception);
}
