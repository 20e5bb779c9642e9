// Stand-in for Google Play services' register call (short name u0): the registration pair and
// the task source completed once it is registered.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class u0 {
    public final l0_2 a;
    public final TaskCompletionSource<Boolean> b;

    public u0(l0_2 registration, TaskCompletionSource<Boolean> taskCompletionSource) {
        a = registration;
        b = taskCompletionSource;
    }
}
