// Stand-in for a shrunk androidx helper class: WebView feature checks, tracing, emoji metadata and the emoji load callback.
package e0;

import android.os.Trace;

import java.nio.MappedByteBuffer;

public abstract class a_2 {
    /** No WebView support-library glue here, so no feature is supported. */
    public static boolean r(String feature) {
        return false;
    }

    public static Object e(Class<?> boundaryInterface, Object handler) {
        return handler;
    }

    public static void a(String section) {
        Trace.beginSection(section);
    }

    /** The emoji metadata of a font buffer: kept as the buffer itself. */
    public static Object z(MappedByteBuffer buffer) {
        return buffer;
    }

    public abstract void u(androidx.emoji2.text.u_2 metadata);

    public abstract void t(Throwable failure);
}
