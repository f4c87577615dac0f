// Stand-in for the shrunk androidx.webkit feature of document-start scripts: this build has no WebView glue, so it is never supported.
package Q;

public final class k_2 {
    public static final k_2 b = new k_2();

    public final boolean b() {
        return false;
    }
}
