// Stand-in for Kotlin's Function1, as shrunk.
package Y;

public interface l_2 {
    Object b(Object value);
}
