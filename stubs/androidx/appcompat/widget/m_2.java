// Stand-in for the billing library's logger (m): it writes each entry to the device's log, where
// the real one would report it to the store.
package androidx.appcompat.widget;

import android.util.Log;

import billinglog.LogEntries;

public class m_2 {
    public final void f(LogEntries entry) {
        Log.w("BillingLogger", entry.toString());
    }

    public final void g(LogEntries entry) {
        Log.d("BillingLogger", entry.toString());
    }
}
