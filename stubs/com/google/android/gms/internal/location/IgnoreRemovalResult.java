// Stand-in for Google Play services' continuation after a listener removal. The service does not
// use whether a registration was removed, so it ends in nothing.
package com.google.android.gms.internal.location;

import com.google.android.gms.tasks.Continuation;

public final class IgnoreRemovalResult {
    public static final Continuation<Boolean, Void> continuation = task -> null;
}
