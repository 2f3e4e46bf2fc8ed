/*
 * Keeps one process-wide MQTT connection over the Paho client. init stores the publish and
 * subscribe topics and the AtlasSocketHelper, then connects on a background thread. When a
 * connection completes, including after an automatic reconnect, the callback subscribes to the
 * subscribe topic and passes each arriving payload, as a string, to the helper's onMessage.
 * publish sends text to the publish topic only while connected. disconnect disconnects and closes
 * on another thread, and it locks on the manager just as the connect step does, so the two do not
 * interleave.
 */
package com.bokecc.sskt.base.mqtt2;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MqttManager {

    /**
     * When a patch is installed here, PatchProxy.proxy reports isSupported and each method returns
     * early or returns the patch's result instead of running its own body; otherwise the body runs
     * as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static MqttManager instance;
    private final String TAG = "d";
    /**
     * QoS 2 (exactly-once in MQTT) is used both for the subscription and for every publish.
     */
    private final int qos = 2;
    private MqttClient client;
    private MqttConnectOptions connectOptions;
    /**
     * Receives incoming messages and connection errors; set by init, and it must be set before any
     * callback or error path runs, because those call it directly.
     */
    private AtlasSocketHelper listener;
    private String publishTopic;//发送的
    private String subscribeTopic;//订阅的
    /**
     * Installed on each new client in createConnection. Subscribing in connectComplete renews the
     * subscription after every automatic reconnect, which is needed because a clean session makes
     * the broker drop subscriptions when the connection ends.
     */
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (PatchProxy.proxy(new Object[]{new Byte(reconnect ? (byte) 1 : (byte) 0), serverURI}, this, changeQuickRedirect, false, 1370, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // A failed subscribe is only printed; the connection stays up but no messages will
            // arrive on the subscribe topic.
            try {
                client.subscribe(subscribeTopic, qos);// 连接完成后订阅主题
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            if (PatchProxy.proxy(new Object[]{cause}, this, changeQuickRedirect, false, 1371, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only logged; reconnecting is left to the automatic reconnect option set in
            // createConnection.
            Tools.log(TAG, cause.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            if (PatchProxy.proxy(new Object[]{topic, message}, this, changeQuickRedirect, false, 1372, new Class[]{String.class, MqttMessage.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Tools.log(TAG, "messageArrived?topic=" + topic + "&message=" + message);
                // The bytes are decoded with the platform default charset, the same charset
                // publish uses in getBytes().
                String msg = new String(message.getPayload());
                listener.onMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 1373, new Class[]{IMqttDeliveryToken.class}, Void.TYPE).isSupported) {
                return;
            }
            // Logs only; publish has already returned true once the message was handed to the
            // client.
            Tools.log(TAG, "deliveryComplete?token=" + token);
        }
    };

    private MqttManager() {

    }

    public static MqttManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1363, new Class[0], MqttManager.class);
        if (result.isSupported) {
            return (MqttManager) result.result;
        }
        if (instance == null)
            instance = new MqttManager();
        return instance;
    }

    /**
     * Must run before publish. The listener and topics are stored first because the connect thread
     * and the callbacks read them.
     */
    public void init(String pubTopic, String subTopic, String mqSendUrl, String username, String password,
                     AtlasSocketHelper atlasHelper) {
        if (PatchProxy.proxy(new Object[]{pubTopic, subTopic, mqSendUrl, username, password, atlasHelper}, this, changeQuickRedirect, false, 1364, new Class[]{String.class, String.class, String.class, String.class, String.class, AtlasSocketHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        listener = atlasHelper;
        publishTopic = pubTopic;
        subscribeTopic = subTopic;
        createConnection(mqSendUrl, username, password);
    }

    /**
     * 创建连接
     */
    private void createConnection(String url, String username, String password) {
        if (PatchProxy.proxy(new Object[]{url, username, password}, this, changeQuickRedirect, false, 1365, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The client id is built on the calling thread, before the connect thread starts.
        final String clientId = getClientId();
        final String mqSendUrl = url;
        Tools.log(TAG, "createConnect?mqSendUrl=" + mqSendUrl + "&username=" + username + "&password=***"
                + "&clientId=" + clientId);
        // Connecting can block for up to the 30-second connection timeout, so it runs on a new
        // thread and init returns at once; publish returns false until the connection is up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    String tmpDir = System.getProperty("java.io.tmpdir");
                    // File persistence under the JVM temp directory holds the client's in-flight
                    // message state for QoS 2 exchanges.
                    MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);

                    String serverURI = "ssl://" + mqSendUrl + ":8883";
                    connectOptions = new MqttConnectOptions();
                    connectOptions.setCleanSession(true);// 清除缓存
                    connectOptions.setAutomaticReconnect(true);
                    connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);// 3.1.1
                    connectOptions.setConnectionTimeout(30);// 超时时间
                    connectOptions.setKeepAliveInterval(30);// 会话心跳时间，单位为秒
                    connectOptions.setUserName(username);// 设置连接的用户名
                    // A null password throws here; the catch below turns this, like any other
                    // connect failure, into listener.onError(-1, ...).
                    connectOptions.setPassword(password.toCharArray());// 设置连接的密码

                    // Uses the same lock as disconnect, so a disconnect requested during connect
                    // waits until connect returns and then closes the new client.
                    synchronized (MqttManager.this) {
                        client = new MqttClient(serverURI, clientId, dataStore);
                        client.setCallback(mqttCallback);
                        client.connect(connectOptions);// 连接 mqtt
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Appending "" turns a null exception message into the text "null" rather than
                    // passing null.
                    listener.onError(-1, e.getMessage() + "");
                }
            }
        }).start();
    }

    /**
     * 获取MQTT clientId
     */
    private String getClientId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The id joins a fixed prefix, the current time in milliseconds and the result of
            // Tools.getRandom(6), so ids differ between runs; MQTT brokers drop an existing
            // session that uses the same client id.
            return "GID_hdb_class@@@Android_" + System.currentTimeMillis() + Tools.getRandom(6);
        }
    }

    //发送消息
    public boolean publish(String jsonData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 1367, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            try {
                Tools.log(TAG, "publish?jsonData=" + jsonData);
                // Returns false without sending before init's connect has finished, after
                // disconnect, or while the link is down and waiting to reconnect.
                if (client != null && client.isConnected()) {
                    // retained=false, so the broker does not keep the message for later
                    // subscribers; returning true means the client accepted the message, not that
                    // delivery finished.
                    client.publish(publishTopic, jsonData.getBytes(), qos, false);
                    return true;
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Disconnect can block, so it runs off the calling thread. The client is then closed, which
        // also stops automatic reconnect; the instance fields are not cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                synchronized (MqttManager.this) {
                    try {
                        // The isConnected check skips disconnect on a link that has already
                        // dropped; close still runs below in either case.
                        if (client != null && client.isConnected()) {
                            client.disconnect();
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                    // A separate try block lets close run even when disconnect threw.
                    try {
                        if (client != null) {
                            client.close();
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
