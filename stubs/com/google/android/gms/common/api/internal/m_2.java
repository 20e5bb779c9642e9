// Stand-in for Google Play services' listener registration (short name m_2): the register
// call, the unregister call, the listener holder and the method key.
package com.google.android.gms.common.api.internal;

import x2.h1_2;

public final class m_2<L extends c4.a_2> {
    public h1_2 a;
    public z3.e_2 b;
    public i_2<L> c;
    public int d;
}
