// Stand-in for the shrunk androidx base activity (ComponentActivity): its saved-state controller and context-available listeners.
package e;

import android.app.Activity;

public class j_2 extends Activity {
    public final Controller e_3 = new Controller();

    /** Adds a listener for when the activity's context is available; nothing in this app listens. */
    public final void f(i_2 listener) {}

    /** The saved-state controller: c is its registry. */
    public static final class Controller {
        public final K.e_2 c = new K.e_2();
    }
}
