// Stand-in for the availability code of Google Play services (short name c4.b_2). The location
// stubs hand on to the framework's LocationManager, which is always there, so the code is 0
// (available).
package c4;

public final class b_2 {
    public static int a = 0;
}
