/*
 * Robolectric tests of the remove-ads purchase. They cover connecting, buying with and without a
 * sale, an item that is already owned, no store at all, pending and acknowledged purchases, a busy
 * store, and a client that has lost its connection. Each test installs the store, or leaves it
 * out, before start() builds the activity, because the activity connects during setup. Results are
 * read from toasts, adsEnabled, the banner's visibility, and the store's purchases map, whose
 * value for a token turns true once that purchase is acknowledged.
 */
package stepn.sidekick.stepnsidekick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    InAppBillingStore store;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    // The store is called on threads of its own; their answers come back through the main looper.
    // Waits (2 s at most) until those threads, unnamed, have ended, then runs what they posted.
    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Threads started without a name get names beginning "Thread-"; 100 tries of 20 ms give
        // the 2 s limit. Any other unnamed thread still alive would hold this loop for the full 2
        // s.
        for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Thread-")); i++) {
            Thread.sleep(20);
        }
        // The second idle runs the callbacks those threads posted while the loop was waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The info page's button, then the purchase screen; null when no purchase screen opened.
    Object buy() throws InterruptedException {
        activity.infoButton.performClick();
        settle();
        activity.findViewById(R.id.removeAdsButton).performClick();
        // Null here means the click started no purchase activity, as happens when the item is
        // already owned or the client is not connected.
        Object proxy = DeviceStore.runPurchaseScreen(activity);
        settle();
        return proxy;
    }

    void sendPurchase(int state, boolean acknowledged) throws InterruptedException {
        // The token t matches the key the tests put into store.purchases, so the store's record
        // for this purchase can be checked afterwards.
        String json = "{\"purchaseToken\":\"t\",\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged + "}";
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(activity.getPackageName())
                .putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(json))));
        settle();
    }

    @Test
    public void connectsAndFindsRemoveAds() throws Exception {
        DeviceStore.install();
        start();
        assertTrue(activity.billingClient.isReady());
        assertEquals("remove_ads", activity.productDetails.c);
    }

    @Test
    public void unpaidStoreEndsInPurchaseCancelled() throws Exception {
        DeviceStore.install();
        start();
        assertNotNull(buy());
        // Without store.sell(), the flow ends in the cancelled toast and ads stay on.
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.adsEnabled);
        assertEquals(View.VISIBLE, activity.bannerAdSpace.getVisibility());
    }

    @Test
    public void soldPurchaseIsAcknowledgedAndAdsStayOffAfterRestart() throws Exception {
        store = DeviceStore.install();
        start();
        store.sell();
        assertNotNull(buy());
        // A single purchase, now acknowledged: the map holds exactly one true.
        assertEquals(List.of(true), new ArrayList<>(store.purchases.values()));
        assertFalse(activity.adsEnabled);
        assertEquals(View.GONE, activity.bannerAdSpace.getVisibility());
        // A new activity after destroy checks that ads stay off across a restart, not just in the
        // old instance.
        controller.pause().stop().destroy();
        start();
        assertFalse(activity.adsEnabled);
        assertEquals(View.GONE, activity.bannerAdSpace.getVisibility());
    }

    @Test
    public void itemAlreadyOwnedTurnsAdsOff() throws Exception {
        DeviceStore.install().own("remove_ads");
        start();
        // No purchase screen opens for an owned item; the owned state alone turns ads off.
        assertNull(buy());
        assertEquals("Thank you! Ads are now disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.adsEnabled);
    }

    @Test
    public void noStoreMeansUnableToConnect() throws Exception {
        // With no install(), binding finds no billing service, so the client never becomes ready.
        start();
        assertFalse(activity.billingClient.isReady());
        assertNull(buy());
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPurchaseWaitsAndAcknowledgedOneNeedsNoStore() throws Exception {
        store = DeviceStore.install();
        store.purchases.put("t", false);
        start();
        // With acknowledged false, the record stays unacknowledged and ads stay on.
        sendPurchase(4, false);
        assertFalse(store.purchases.get("t"));
        assertTrue(activity.adsEnabled);
        // This message already says acknowledged, so the store's entry stays false, yet ads still
        // go off.
        sendPurchase(0, true);
        assertFalse(store.purchases.get("t"));
        assertFalse(activity.adsEnabled);
        assertEquals(View.GONE, activity.bannerAdSpace.getVisibility());
    }

    @Test
    public void busyStoreTimesOut() throws Exception {
        store = DeviceStore.install();
        store.purchases.put("t", false);
        // The store serves one call at a time: while the test holds it, it answers nothing.
        synchronized (store) {
            start();
            sendPurchase(0, false);
            // Advances the main looper 30 s so the client's timeouts run out while every store
            // call is waiting on the lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertNull(activity.productDetails);
            assertTrue(activity.adsEnabled);
            String log = ShadowLog.getLogsForTag("BillingLogger").toString();
            // Every failed store operation is logged under BillingLogger, and both of these
            // entries must appear.
            assertTrue(log, log.contains("operation 7 failed, reason 24, response -3"));
            assertTrue(log, log.contains("operation 3 failed, reason 24, response -3"));
        }
        // Once the lock is released, the blocked store threads finish; settle() waits for them so
        // they cannot spill into the next test.
        settle();
    }

    @Test
    public void clientNotReadyAsksTheStoreNothing() throws Exception {
        store = DeviceStore.install();
        store.purchases.put("t", false);
        start();
        // Calls the connection callback directly, putting the client in the disconnected state
        // without a real unbind.
        activity.billingClient.serviceConnection.onServiceDisconnected(null);
        sendPurchase(0, false);
        // The entry is still unacknowledged, because no call reached the store while the client
        // was not ready.
        assertFalse(store.purchases.get("t"));
        assertTrue(activity.adsEnabled);
        assertNull(buy());
    }
}
