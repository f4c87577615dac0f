// Stand-in for the shrunk androidx ViewCompat's per-view map.
package z;

import java.util.WeakHashMap;

public final class E_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
