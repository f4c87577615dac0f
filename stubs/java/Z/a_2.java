// Stand-in for Kotlin's CallableReference.NO_RECEIVER, as shrunk.
package Z;

public final class a_2 {
    public static final a_2 a = new a_2();
}
