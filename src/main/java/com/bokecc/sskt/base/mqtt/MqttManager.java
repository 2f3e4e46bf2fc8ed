/*
 * Keeps one MQTT session for a classroom and sends its incoming messages to an AtlasStateHelper.
 * connect stores the room, token and listener, then on a background thread builds the client,
 * connects, uploads the token and subscribes to the room topic. Incoming JSON is sorted by its
 * "type" field in the shared callback, which calls one listener method per kind. On automatic
 * reconnect the callback uploads the token and subscribes again. publish2 sends room messages, and
 * release disconnects and drops the singleton.
 */
package com.bokecc.sskt.base.mqtt;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttManager {

    /**
     * Cleared by release, so the next getInstance call builds a new manager with a new callback.
     */
    private static MqttManager instance;
    /**
     * Replaced on each connect. It stays null until the background thread in connect has created
     * it, and publish2 sends nothing before then.
     */
    private MqttClient client;
    private MqttConnectOptions connectOptions;
    private MqttCallbackExtended callback;
    /**
     * May be null; every dispatch in messageArrived checks it before calling.
     */
    private AtlasStateHelper listener;
    /**
     * Room and token are kept so that the reconnect path in connectComplete can upload the token
     * and subscribe again without the caller.
     */
    private String roomId;
    private String mqToken;

    private final String TAG = "d";
    private final String typeKey = "type";
    private final String pageChangeType = "notice_page_change";
    private final String classMessageSeqType = "notice_class_message_seq";
    private final String domOperateType = "notice_dom_operate_message";

    public static MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    private MqttManager() {
        // Built once per manager and installed on every client that connect creates.
        callback = new MqttCallbackExtended() {
            @Override
            public void connectionLost(Throwable cause) {
                Tools.log(TAG, cause.getMessage());
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Any parse failure or missing required field is caught below and logged, so a bad
                // message is dropped without reaching the listener.
                try {
                    String payload = new String(message.getPayload());
                    Tools.log(TAG, "receive mqtt message \n" + payload);
                    JSONObject messageObj = new JSONObject(payload);
                    String type = messageObj.optString(typeKey);
                    if (TextUtils.equals(type, classMessageSeqType)) {
                        JSONObject data = messageObj.optJSONObject("class_message_seq");
                        if (listener != null) {
                            listener.onClassSyncMessage(data);
                        }
                    } else if (TextUtils.equals(type, "list_sync")) {
                        // getJSONObject/getLong throw when "data" or "timestamp" is missing, which
                        // skips the callback. The branches above use optJSONObject and pass null
                        // instead.
                        long data = messageObj.getJSONObject("data").getLong("timestamp");
                        if (listener != null) {
                            listener.onEmptyTask(data);
                        }
                    } else if (TextUtils.equals(type, "doc_sync")) {
                        JSONObject data = messageObj.getJSONObject("data");
                        if (listener != null) {
                            listener.onDocSync(data);
                        }
                    } else if (messageObj.optString("action").equals("avMedia")) {
                        // ignore
                    } else if (type.equals(pageChangeType)) {
                        // Reached only when type matches none of the first three kinds and
                        // "action" is not "avMedia". A message carrying that action is dropped
                        // whatever its type.
                        JSONArray pageData = messageObj.optJSONArray("page_change");
                        if (listener != null) {
                            listener.onDocSyncArray(pageData);
                        }
                    } else if (type.equals(domOperateType)) {
                        JSONArray data = messageObj.optJSONArray("dom_operate_message");
                        if (listener != null) {
                            listener.onDocDomOperationSync(data);
                        }
                    }else if (type.equals("add")
                            || type.equals("delete")
                            || type.equals("clear")
                            || type.equals("move")
                            || type.equals("rotate")
                            || type.equals("scale")
                            || type.equals("textEdited")) {
                        // Each whiteboard operation type is forwarded as-is with its "data"
                        // object, which may be null.
                        JSONObject data = messageObj.optJSONObject("data");
                        if(listener != null ) {
                            listener.onCourseware(type,data);
                        }
                    }
                } catch (Exception e) {
                    Tools.handleException(TAG, e);
                    e.printStackTrace();
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // With cleanSession set, the broker keeps no subscriptions across connections, so
                // after an automatic reconnect the token and room subscription must be sent again.
                if (reconnect) {
                    // Runs on its own thread because uploadToken blocks until delivery completes,
                    // and that wait would otherwise hold up the client's callback thread.
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    uploadToken(mqToken);
                                    subscribe(roomId);
                                }
                            }
                    ).start();
                }
            }
        };
    }

    /**
     * 连接
     */
    public void connect(String mqSendUrl, String roomId, final String mqToken,
                        AtlasStateHelper listener) {
        Tools.log(TAG, "createConnect?mqSendUrl=" + mqSendUrl + "&roomId=" + roomId + "&mqToken=" +
                "***");
        // Fields are set before the thread starts, so a later reconnect callback sees this call's
        // room and token.
        this.listener = listener;
        this.roomId = roomId;
        this.mqToken = mqToken;

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Paho keeps in-flight message state in files under the JVM temp
                            // directory.
                            String tmpDir = System.getProperty("java.io.tmpdir");
                            MqttDefaultFilePersistence dataStore =
                                    new MqttDefaultFilePersistence(tmpDir);

                            connectOptions = new MqttConnectOptions();
                            String serverURL = MqttConstants.SSL_PREFIX + mqSendUrl + ":8883";
                            connectOptions.setServerURIs(new String[]{serverURL});
                            connectOptions.setCleanSession(true);
                            // Keep-alive is in seconds, so the broker is pinged when the link has
                            // been idle for 100 s.
                            connectOptions.setKeepAliveInterval(100);
                            connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                            // Makes Paho reconnect by itself after connectionLost, and it then
                            // calls connectComplete with reconnect true.
                            connectOptions.setAutomaticReconnect(true);

                            // Every client in this process uses the same CLIENT_ID, because that
                            // value is fixed when MqttConstants loads.
                            client = new MqttClient(serverURL, MqttConstants.CLIENT_ID, dataStore);
                            client.setCallback(callback);

                            // connect
                            if (doConnect()) {
                                // The token goes up only after a successful connect. subscribe is
                                // still called on failure, but its own isConnected check makes it
                                // return false.
                                uploadToken(mqToken);
                            }
                            subscribe(roomId);
                        } catch (Exception e) {
                            Tools.handleException(e);
                        }
                    }
                }
        ).start();
    }

    /**
     * Blocks until the broker accepts or refuses the session. It returns false when there is no
     * client or connect throws, and it prints the exception instead of rethrowing it.
     */
    private boolean doConnect() {
        if (client != null) {
            try {
                client.connect(connectOptions);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Works on the singleton rather than this object. Once instance is cleared, later getInstance
     * calls start from a fresh manager.
     */
    public void release() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Tools.log(TAG, "release");
                            if (instance != null) {
                                instance.disconnect();
                                instance = null;
                            }
                        } catch (Exception e) {
                            Tools.handleException(e);
                        }
                    }
                }
        ).start();
    }

    /**
     * Sends to "yunclass/" + room_id, so room "r1" goes to "yunclass/r1". It does nothing while
     * client is null.
     */
    public void publish2(String room_id, String jsonData) {
        Tools.log(TAG, "publish?roomId=" + room_id + "&jsonData=" + jsonData);
        final MqttMessage message = new MqttMessage(jsonData.getBytes());
        // QoS 2 asks the broker for exactly-once delivery.
        message.setQos(2);
        try {
            if (client != null) {
                client.publish(MqttConstants.TOPIC_PREFIX + room_id, message);
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * Publishes {"token": mqToken, "type": "RW"} at QoS 1 to the "$SYS/uploadToken" topic and
     * waits for delivery, so it must run off the UI thread.
     */
    private void uploadToken(String mqToken) {
        String topicName = "$SYS/uploadToken";
        try {
            if (client != null) {
                JSONObject payloadMap = new JSONObject();
                payloadMap.put("token", mqToken);
                payloadMap.put("type", "RW");
                MqttMessage mess = new MqttMessage(payloadMap.toString().getBytes());
                mess.setQos(1);
                //发布消息
                client.getTopic(topicName).publish(mess).waitForCompletion();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes at QoS 0 only while connected. The boolean result is not used by its callers.
     */
    private boolean subscribe(String roomId) {
        if (client != null && client.isConnected()) {
            String topicName = MqttConstants.TOPIC_PREFIX + roomId;
            try {
                client.subscribe(topicName, 0);
                return true;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An MqttException from disconnect or close propagates to release, which passes it to
     * Tools.handleException.
     */
    private void disconnect() throws MqttException {
        // Disconnecting a client that is not connected would throw, so it is skipped. The client
        // is closed either way, which also stops automatic reconnect.
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } finally {
                client.close();
            }
        }
    }

}
