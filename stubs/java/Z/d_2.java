// Stand-in for Kotlin's Intrinsics, as shrunk: g reports a lateinit property read before it was set.
package Z;

import kotlin.UninitializedPropertyAccessException;

public final class d_2 {
    public static void g(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
