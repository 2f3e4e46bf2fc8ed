/*
 * Shared MQTT constants: a client id fixed once when the class loads, the room topic prefix, and
 * the SSL scheme prefix.
 */
package com.bokecc.sskt.base.mqtt;

import com.bokecc.common.utils.Tools;

public final class MqttConstants {
    static final String CLIENT_ID = "GID_yunclass@@@Android_" + System.currentTimeMillis() +
            Tools.getRandom(6);

    static final String TOPIC_PREFIX = "yunclass/";
    static final String SSL_PREFIX = "ssl://";
}
