// Stand-in for Google Play services' unregister side of a registration (short name o0_2): the
// registration and the key it is removed by.
package com.google.android.gms.common.api.internal;

public final class o0_2 {
    public final m_2 a;
    public final i_2.a_2 b;

    public o0_2(m_2 registration, i_2.a_2 key) {
        a = registration;
        b = key;
    }
}
