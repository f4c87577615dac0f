// Stand-in for androidx's TypefaceCompat, as shrunk.
package s;

public final class e_2 {
    public static final i_2 a = new i_2();
}
