/*
 * Checks that NetworkConnectChangedReceiver, which the test never registers itself, passes each
 * connectivity broadcast's state to observers added through its static addNetworkChangeObserver.
 * It also checks that an observer can unregister during notification without stopping delivery to
 * the observers after it. Registration is static, so release runs after every test. Each broadcast
 * is followed by idling the main looper so the receiver has run before the states are compared.
 */
package com.zalrerex.sdk.brocast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zalrerex.sdk.brocast.interfaces.NetworkChangeObserver;
import com.zalrerex.utils.NetMonitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    @After
    public void release() {
        // Without this, observers added in one test would still receive broadcasts in the next.
        NetworkConnectChangedReceiver.release();
    }

    /** The manifest's receiver tells every observer the network state each connectivity broadcast brings. */
    @Test
    public void connectivityBroadcastReachesObservers() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Integer> states = new ArrayList<>();
        NetworkConnectChangedReceiver.addNetworkChangeObserver(states::add);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With the ConnectivityManager's default active network, the first broadcast yields
        // NETWORK_MOBILE; once it is set to null, the second yields NETWORK_NONE.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(NetMonitor.NETWORK_MOBILE, NetMonitor.NETWORK_NONE), states);
    }

    /** An observer may leave from its own callback; the others still hear of the change. */
    @Test
    public void anObserverMayRemoveItselfWhenNotified() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Integer> states = new ArrayList<>();
        NetworkConnectChangedReceiver.addNetworkChangeObserver(new NetworkChangeObserver() {
            @Override
            public void onNetworkChange(int status) {
                // Removing itself while observers are being notified must neither throw nor skip
                // the next observer.
                NetworkConnectChangedReceiver.removeNetworkChangeObserver(this);
            }
        });
        // Added second, so it is notified after the first observer has removed itself, and it must
        // still record exactly one state.
        NetworkConnectChangedReceiver.addNetworkChangeObserver(states::add);

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(NetMonitor.NETWORK_MOBILE), states);
    }
}
