package billinglog;

import com.android.billingclient.api.BillingResult;

// One entry of the billing logger: which operation (2 buy, 3 acknowledge, 6 connect, 7 query
// products) succeeded, or failed for which reason and with which result.
public class LogEntries {
    public final boolean succeeded;
    public final int reason;
    public final int operation;
    public final BillingResult result;

    public LogEntries(boolean succeeded, int reason, int operation, BillingResult result) {
        this.succeeded = succeeded;
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    public static LogEntries failure(int reason, int operation, BillingResult result) {
        return new LogEntries(false, reason, operation, result);
    }

    public static LogEntries success(int operation) {
        return new LogEntries(true, 0, operation, null);
    }

    @Override
    public final String toString() {
        if (succeeded) {
            return "operation " + operation + " succeeded";
        }
        return "operation " + operation + " failed, reason " + reason + ", " + result;
    }
}
