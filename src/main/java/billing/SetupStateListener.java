package billing;

import com.android.billingclient.api.BillingResult;

// Told how the connection to the store's billing service ended up.
public interface SetupStateListener {
    void onSetupFinished(BillingResult billingResult);
}
