// Stand-in for Kotlin's class reference, as shrunk: an owner equal to another of the same class.
package Z;

public final class c_2 extends b {
    public final Class<?> a;

    public c_2(Class<?> jClass) {
        a = jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }
}
