/*
 * Registers an InAppBillingStore as the service that answers the billing bind intent, and plays
 * out the purchase screen by hand. install() must run before the activity is built, so that its
 * billing client can resolve and bind the service. runPurchaseScreen() must run after the click
 * that asks for a purchase, because it takes the activity start that click recorded.
 */
package stepn.sidekick.stepnsidekick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The device's part under Robolectric: the stand-in store installed as the device's store app,
// and the device running the purchase screen, which Robolectric does not do by itself.
public class DeviceStore {
    public static InAppBillingStore install() {
        Application application = RuntimeEnvironment.getApplication();
        InAppBillingStore store = new InAppBillingStore(application);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        service.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        // The resolve entry and the bind mapping below use the same package and class, or binding
        // would find no service.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, service);
        // Binding to this component hands the client the store object itself as its binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name), store);
        return store;
    }

    // Starts the ProxyBillingActivity that the activity asked for and hands it the purchase
    // screen's result: the stand-in's buy intent carries its answer. Null when none was asked for.
    public static ProxyBillingActivity runPurchaseScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, started).setup().get();
        // The proxy sends the buy intent during setup, and the recorded request gives the request
        // code that its result must carry.
        ShadowActivity.IntentSenderRequest request = shadowOf(proxy).getLastIntentSenderRequest();
        PendingIntent buyIntent = started.getParcelableExtra("BUY_INTENT");
        // RESULT_OK is always sent here; any other outcome has to come from the intent the store
        // built.
        shadowOf(proxy).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(buyIntent).getSavedIntent());
        return proxy;
    }
}
