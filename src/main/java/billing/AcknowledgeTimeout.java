package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

import billinglog.LogEntries;

import listeners.AcknowledgeCallback;

// Runs when the store has not acknowledged in time: the listener gets the time-out result.
public class AcknowledgeTimeout implements Runnable {
    public final BillingClientImpl client;
    // Which acknowledgement timed out; MainActivity has one, 0.
    public final int acknowledgement;
    public final AcknowledgeCallback listener;

    public AcknowledgeTimeout(BillingClientImpl client, int acknowledgement, AcknowledgeCallback listener) {
        this.client = client;
        this.acknowledgement = acknowledgement;
        this.listener = listener;
    }

    @Override
    public final void run() {
        client.g.f(LogEntries.failure(24, 3, f_2.j));
        listener.onAcknowledgeResponse(f_2.j);
    }
}
