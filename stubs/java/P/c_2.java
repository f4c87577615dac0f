// Stand-in for the shrunk androidx.webkit feature id of document-start scripts.
package P;

public final class c_2 {
    public static final int a = 0;
}
