/*
 * Callbacks for class sync messages, courseware by type, document DOM and page sync as objects or
 * arrays, an empty-task time, and interludes.
 */
package com.bokecc.sskt.base.mqtt;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AtlasStateHelper {
    void onClassSyncMessage(JSONObject data);
    void onCourseware(String type, JSONObject data);
    void onDocDomOperationSync(JSONArray data);
    void onDocSync(JSONObject data);
    void onDocSyncArray(JSONArray data);
    void onEmptyTask(long time);
    void onInterlude(JSONObject object);
}
