package collect;

// Makes the one-item lists that the billing parameters are built from.
public class FixedLists {
    public static FixedList of(Object item) {
        return new FixedList(item);
    }
}
