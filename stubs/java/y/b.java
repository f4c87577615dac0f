// Stand-in for Kotlin's Pair, as shrunk.
package y;

public final class b {
    public final Object a;
    public final Object b;

    public b(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
