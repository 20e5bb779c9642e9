// Stand-in for Google Play services' message to the manager (short name k0_2): the call and the
// client it runs on.
package com.google.android.gms.common.api.internal;

import l3.c_2;

public final class k0_2 {
    public final u0 a;
    public final c_2 c;

    public k0_2(u0 call, int counter, c_2 client) {
        a = call;
        c = client;
    }
}
