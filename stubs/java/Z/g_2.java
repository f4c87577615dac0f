// Stand-in for Kotlin's Reflection factory, as shrunk.
package Z;

public final class g_2 {
    public static final g_2 a = new g_2();
}
