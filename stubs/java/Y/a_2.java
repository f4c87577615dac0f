// Stand-in for Kotlin's Function0, as shrunk.
package Y;

public interface a_2 {
    Object a();
}
