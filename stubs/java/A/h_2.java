// Stand-in for the shrunk androidx WindowCompat: lets the window's content fit inside the system bars.
package A;

import android.view.Window;

public final class h_2 {
    public static void c(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    public static void d(Window window) {
        window.setDecorFitsSystemWindows(true);
    }
}
