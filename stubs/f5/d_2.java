// Stand-in for Google Play services' continuation after a removal (short name f5.d_2). The
// service does not use whether a registration was removed, so it ends in nothing.
package f5;

import com.google.android.gms.tasks.Continuation;

public final class d_2 {
    public static final Continuation<Boolean, Void> d = task -> null;
}
