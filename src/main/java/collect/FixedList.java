package collect;

import java.util.AbstractCollection;

// An unmodifiable list of one item, which the billing parameters are built from.
public class FixedList extends AbstractCollection {
    public final Object item;

    public FixedList(Object item) {
        this.item = item;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final FixedListIterator iterator() {
        return listIterator(0);
    }

    // Walks the list from the given position on.
    public final FixedListIterator listIterator(int position) {
        return new FixedListIterator(this, position);
    }
}
