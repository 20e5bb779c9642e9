// Stand-in for Google Play services' register call: the registration pair and the task source
// completed once it is registered.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterListenerCall {
    public final ListenerRegistration registration;
    public final TaskCompletionSource<Boolean> taskCompletionSource;

    public RegisterListenerCall(ListenerRegistration registration, TaskCompletionSource<Boolean> taskCompletionSource) {
        this.registration = registration;
        this.taskCompletionSource = taskCompletionSource;
    }
}
