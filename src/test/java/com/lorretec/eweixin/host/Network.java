package com.lorretec.eweixin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface.ConnState;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;

/** The device's network as Android tells the app of it: the sticky CONNECTIVITY_ACTION broadcast. */
public final class Network {
    private Network() { }

    /** The connectivity broadcast a device has had since its boot: a receiver registered for it gets it at once. Call before the app starts. */
    public static void atBoot(AppHost h) {
        ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        h.app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
    }

    /** All networks go down (the command link closes), then come back. */
    public static void blip(AppHost h) {
        ConnectivityManager cm = (ConnectivityManager) h.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager scm = shadowOf(cm);
        NetworkInfo active = cm.getActiveNetworkInfo();
        Map<Integer, NetworkInfo> nets = new LinkedHashMap<>();
        for (NetworkInfo n : cm.getAllNetworkInfo()) {
            nets.put(n.getType(), n);
            scm.setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, n.getType(), n.getSubtype(), true, NetworkInfo.State.DISCONNECTED));
        }
        scm.setActiveNetworkInfo(null);
        h.app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        h.waitFor("link down", () -> CommunicatorManager.getInstance().getCmdConnectState() == ConnState.UN_CONNECT, 10000);
        for (Map.Entry<Integer, NetworkInfo> e : nets.entrySet()) scm.setNetworkInfo(e.getKey(), e.getValue());
        scm.setActiveNetworkInfo(active);
        h.app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, active));
        h.pump();
    }
}
