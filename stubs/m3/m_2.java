// Stand-in for Google Play services' argument checks (short name m3.m_2).
package m3;

public final class m_2 {
    public static void g(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void d(String message, String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(message);
    }
}
