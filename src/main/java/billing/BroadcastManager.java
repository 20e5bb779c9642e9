package billing;

import android.content.Context;

// Holds the receiver of the store's purchases-updated broadcasts and the context it is
// registered with.
public class BroadcastManager {
    public final Context context;
    public final PurchaseUpdateReceiver receiver;

    public BroadcastManager(Context context, PurchaseUpdateListener listener) {
        this.context = context;
        receiver = new PurchaseUpdateReceiver(this, listener);
    }
}
