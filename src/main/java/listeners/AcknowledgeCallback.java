package listeners;

import android.view.View;

import com.android.billingclient.api.BillingResult;

import stepn.sidekick.stepnsidekick.MainActivity;

// Once the store has acknowledged the purchase, ads go off, as for an item already owned.
public class AcknowledgeCallback {
    public final MainActivity activity;

    public AcknowledgeCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onAcknowledgeResponse(BillingResult billingResult) {
        if (billingResult.responseCode == 0) {
            activity.adsEnabled = false;
            activity.bannerAdSpace.setVisibility(View.GONE);
            if (activity.adView != null) activity.adView.setVisibility(View.GONE);
        }
    }
}
