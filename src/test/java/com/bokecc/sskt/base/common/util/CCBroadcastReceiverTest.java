/*
 * Checks that broadcasts reach a receiver the test never registers and that it switches the
 * AudioManager routing. A headset-plug broadcast turns the loudspeaker off, and a SCO state update
 * leaves the microphone unmuted. A becoming-noisy broadcast, sent after the headset flag is
 * cleared, turns the loudspeaker back on. Each send is followed by idling the main looper, where
 * broadcasts are delivered; without it the asserts would read the state before the receiver ran.
 */
package com.bokecc.sskt.base.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCBroadcastReceiverTest {

    /** The manifest's receiver routes the call audio: to a plugged-in headset, back to the loudspeaker when it goes. */
    @Test
    public void headsetBroadcastsRouteTheAudio() {
        Context context = ApplicationProvider.getApplicationContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both flags start true, so the first assert passes only if the receiver itself switched
        // the loudspeaker off.
        audio.setSpeakerphoneOn(true);
        audio.setWiredHeadsetOn(true);

        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isSpeakerphoneOn());
        // a SCO update while the headset is in keeps the microphone on
        context.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isMicrophoneMute());

        // The headset flag is cleared before the noisy broadcast so the receiver sees no headset
        // when it handles it.
        audio.setWiredHeadsetOn(false);
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isSpeakerphoneOn());
    }
}
