/*
 * MQTT callback that parses each incoming payload as a JSON object and passes it to a registered
 * MessageListener. Connection and delivery events are accepted and ignored.
 */
package com.bokecc.sskt.base.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttReceiver implements MqttCallbackExtended {


    private MessageListener listener;

    @Override
    public void connectComplete(boolean b, String s) {
    }

    @Override
    public void connectionLost(Throwable throwable) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Log.i("ContentValues", "messageArrived: " + message.toString());
        try {
            // A payload that is not a JSON object throws JSONException, which is printed, and the
            // message is dropped.
            JSONObject content = new JSONObject(new String(message.getPayload()));
            // With no listener set, the parsed message is discarded.
            if (listener != null) {
                listener.onMessage(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    /**
     * Replaces any earlier listener, and null stops delivery.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {

        void onMessage(JSONObject jsonObject);
    }
}
