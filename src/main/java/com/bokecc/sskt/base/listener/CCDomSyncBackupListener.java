/*
 * Receives the latest document DOM operation data to sync, as a JSONArray.
 */
package com.bokecc.sskt.base.listener;

import org.json.JSONArray;
public interface CCDomSyncBackupListener {
    void onDocDomOperationSync(JSONArray latestData);
}
