/*
 * Checks that NetworkInfoManager turns ConnectivityManager callbacks into network types for its
 * listeners. After init, the test calls each registered callback by hand, with Wi-Fi capabilities
 * and then a loss. The queue of reported types must then read 1 followed by 0.
 */
package com.galterex.pro.netinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The network callback it registers tells the listeners the network's type: Wi-Fi (1), then lost (0). */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoManagerTest {

    /**
     * Collects reported types in order. poll with a timeout lets the test wait if delivery happens
     * on another thread.
     */
    private final LinkedBlockingQueue<Integer> types = new LinkedBlockingQueue<>();
    // held here: the manager keeps its listeners weakly
    private final NetworkStateListener listener = new NetworkStateListener() {
        @Override
        public void onNetworkTypeChanged(int netType) {
            types.add(netType);
        }

        @Override
        public void onSignalLevelChanged(int level) {
        }
    };

    @Test
    public void networkChangesReachListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfoManager manager = NetworkInfoManager.getInstance();
        manager.init(context);
        manager.addListener(listener);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(100);
        // The capabilities describe a Wi-Fi transport with internet access, validated and in the
        // foreground. This is what should be reported as type 1.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND);
        // Each callback registered on the shadow gets the capabilities change and then the loss,
        // in that order. This is why the two polls expect 1 and then 0.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, wifi);
            callback.onLost(network);
        }

        assertEquals(Integer.valueOf(1), types.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(0), types.poll(5, TimeUnit.SECONDS));
        // After the loss, the manager's own stored type is 0 as well.
        assertEquals(0, manager.getNetworkType());
    }
}
