/*
 * Forwards a server-push broadcast to a PushEvent: when the extras carry event 1
 * (PushEvent.loadAgain) and a non-empty "uri" string, requestAgain receives that uri. Broadcasts
 * without extras, with another event code or with no uri are ignored.
 */
package com.zalrerex.sdk.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ServerPushReceiver extends BroadcastReceiver {

    public interface PushEvent {
        int loadAgain = 1;

        void requestAgain(String requestUrl);
    }

	private PushEvent mPushEvent;

	public ServerPushReceiver(PushEvent pushEvent) {
        mPushEvent = pushEvent;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // getInt returns 0 when the key is absent, which never equals loadAgain.
        int event = bundle.getInt("event");
        if (event == PushEvent.loadAgain){
            String requestUrl = bundle.getString("uri");
            if (TextUtils.isEmpty(requestUrl)) return;
            if (mPushEvent != null) mPushEvent.requestAgain(requestUrl);
        }
    }
}
