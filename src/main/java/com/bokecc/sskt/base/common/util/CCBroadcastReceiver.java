/*
 * Reacts to audio broadcasts by switching between speakerphone, wired headset and Bluetooth
 * headset. Every broadcast first forces communication mode. A SCO-update broadcast picks speaker
 * or earpiece from what is connected. A second, separate chain handles noisy output, headset
 * plug-in, or otherwise starts Bluetooth SCO when a headset profile is connected. Any exception is
 * caught and printed, so a failing call leaves the later settings unapplied.
 */
package com.bokecc.sskt.base.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class CCBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fetched lazily on the first broadcast and reused after that.
     */
    private AudioManager audioManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1125, new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        try {
            if(audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            // Set before the action is checked, so even unrelated broadcasts switch the mode.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                if(isBluetoothHeadsetConnected()) {
                    audioManager.setSpeakerphoneOn(false);
                    Tools.log("AudioBroadcastReceiver", "蓝牙连接====");
                } else if(audioManager.isWiredHeadsetOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    // The microphone is kept unmuted when a wired headset is found on a SCO
                    // update.
                    audioManager.setMicrophoneMute(false);
                    Tools.log("AudioBroadcastReceiver", "有线耳机连接====");
                } else {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMicrophoneMute(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Tools.log("AudioBroadcastReceiver", "有限无线耳机都没有连接====");
                }
            }
            // This is a new if rather than an else, so a SCO update with a Bluetooth headset
            // connected also reaches the last branch and starts SCO.
            if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Output is about to leave the headset, so sound goes back to the speaker with the
                // mic unmuted.
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMicrophoneMute(false);
                Tools.log("AudioBroadcastReceiver", "ACTION_AUDIO_BECOMING_NOISY");
            } else if(Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && audioManager.isWiredHeadsetOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
                Tools.log("AudioBroadcastReceiver", "ACTION_HEADSET_PLUG");
            } else if (isBluetoothHeadsetConnected()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMicrophoneMute(false);
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                Tools.log("AudioBroadcastReceiver", "isBluetoothHeadsetConnected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * 判断是否蓝牙设备连接
    */
    private boolean isBluetoothHeadsetConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1126, new Class[]{}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BluetoothAdapter mBluetoothAdapter =
                BluetoothAdapter.getDefaultAdapter();
        // A device without a Bluetooth adapter gets a null adapter and yields false; only the
        // headset profile's connected state counts.
        return mBluetoothAdapter != null
                && BluetoothProfile.STATE_CONNECTED
                        == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

    }

}
