// Stand-in for Google Play services' register side of a registration (short name n0_2).
package com.google.android.gms.common.api.internal;

public final class n0_2 {
    public final m_2 a;

    public n0_2(m_2 registration, i_2 holder, int methodKey) {
        a = registration;
    }
}
