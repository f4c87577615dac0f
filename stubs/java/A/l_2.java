// Stand-in for the shrunk androidx.webkit asset loader: its path matchers, in b.
package A;

import java.util.List;

public final class l_2 {
    public final int a;
    public final List<P.b> b;

    public l_2(int a, List<P.b> b) {
        this.a = a;
        this.b = b;
    }
}
