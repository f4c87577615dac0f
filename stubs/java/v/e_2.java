// Stand-in for a shrunk androidx trace flag.
package v;

public final class e_2 {
    public static final int a = 0;
}
