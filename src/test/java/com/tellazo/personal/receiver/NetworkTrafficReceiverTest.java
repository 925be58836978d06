/*
 * Simulates connectivity changes and reads back the toast each one caused. Each change sets the
 * mobile and Wi-Fi network info on the shadow ConnectivityManager, then broadcasts the receiver's
 * action. Only the switch from Wi-Fi to mobile data is expected to warn: no toast on Wi-Fi, one on
 * the switch, and none when mobile data is reported again. Each result depends on the change
 * before it, so the three calls must run in this order.
 */
package com.tellazo.personal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Connectivity changes, as the system broadcasts them to the manifest's NetworkTrafficReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTrafficReceiverTest {

    private static Toast change(boolean mobile, boolean wifi) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(mobile, ConnectivityManager.TYPE_MOBILE));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(wifi, ConnectivityManager.TYPE_WIFI));
        // Toasts are cleared first, so getLatestToast returns null when this change produced none
        // rather than an earlier warning.
        ShadowToast.reset();
        context.sendBroadcast(new Intent(NetworkTrafficReceiver.netACTION));
        // The broadcast is dispatched on the main looper; idling it runs the receiver before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast();
    }

    private static NetworkInfo info(boolean connected, int type) {
        // The detailed and simple states are set to agree, so either query on NetworkInfo sees the
        // same connection; the subtype is 0 and the network is marked available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void switchingFromWifiToMobileDataWarnsOnce() {
        assertNull(change(false, true));
        Toast warning = change(true, false);
        // The warning uses a custom view, so its text is read from the text view inside it.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_not_wifi),
                ((TextView) warning.getView().findViewById(R.id.text_view_info)).getText().toString());
        assertNull(change(true, false));
    }
}
