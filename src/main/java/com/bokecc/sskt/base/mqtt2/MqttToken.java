/*
 * Holds MQTT connection settings read from a token response's data object: the server address, the
 * two topic names, the credentials and an IM token. The values are filled once in the constructor
 * and can be replaced through the setters.
 */
package com.bokecc.sskt.base.mqtt2;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class MqttToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mqttServer;//mqtt消息与服务器地址与端口
    private String toBackend;//前端发送到后端
    private String toFrontend;//后端发送到前端
    private String username;//用户
    private String password;//密码
    private String imToken;//im的token

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null. If "token" is missing or is not an object, the four token fields stay null. A null
     * data throws on the first read; the catch leaves every field null.
     */
    public MqttToken(JSONObject data) {
        try {
            mqttServer = data.optString("mqtt_server");
            JSONObject tokenObj = data.optJSONObject("token");
            if (tokenObj != null) {
                toBackend = tokenObj.optString("to_backend");
                toFrontend = tokenObj.optString("to_frontend");
                username = tokenObj.optString("username");
                password = tokenObj.optString("password");
            }
            imToken = data.optString("im_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMqttServer() {
        return mqttServer;
    }

    public void setMqttServer(String mqttServer) {
        this.mqttServer = mqttServer;
    }

    public String getToBackend() {
        return toBackend;
    }

    public void setToBackend(String toBackend) {
        this.toBackend = toBackend;
    }

    public String getToFrontend() {
        return toFrontend;
    }

    public void setToFrontend(String toFrontend) {
        this.toFrontend = toFrontend;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
