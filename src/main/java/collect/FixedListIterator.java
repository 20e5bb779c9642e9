package collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Walks a FixedList; like the list, it cannot change it.
public class FixedListIterator implements Iterator {
    public final FixedList list;
    public int position;

    public FixedListIterator(FixedList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return position < 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        position++;
        return list.item;
    }
}
