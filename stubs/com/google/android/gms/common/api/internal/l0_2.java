// Stand-in for Google Play services' pair of register and unregister sides (short name l0_2).
package com.google.android.gms.common.api.internal;

public final class l0_2 {
    public final n0_2 a;
    public final o0_2 b;

    public l0_2(n0_2 register, o0_2 unregister) {
        a = register;
        b = unregister;
    }
}
