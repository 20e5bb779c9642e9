// Stand-in for the billing library's immutable list (g4): a copy that cannot be changed.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public class g4_2 extends AbstractList {
    public final ArrayList items;

    public g4_2(Collection items) {
        this.items = new ArrayList(items);
    }

    // Copies the collection, so that later changes to it do not reach the parameters.
    public static g4_2 n(Collection items) {
        return new g4_2(items);
    }

    @Override
    public final Object get(int index) {
        return items.get(index);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
