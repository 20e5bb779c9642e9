// Stand-in for the billing library's immutable list: a copy that cannot be changed.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public class ImmutableList extends AbstractList {
    public final ArrayList items;

    public ImmutableList(Collection items) {
        this.items = new ArrayList(items);
    }

    // Copies the collection, so that later changes to it do not reach the parameters.
    public static ImmutableList copyOf(Collection items) {
        return new ImmutableList(items);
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
