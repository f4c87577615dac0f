// Stand-in for androidx's activity-recreate helper runnables, as shrunk: kind 1 unregisters the callbacks.
package p;

import android.app.Application;

public final class a_2 implements Runnable {
    public final Application application;
    public final b callbacks;
    public final int kind;

    /**
     * The token is dropped here, whereas androidx's activity-recreate helper hands it to its
     * lifecycle callbacks to mark the activity being recreated.
     */
    public a_2(b callbacks, int kind, Object token) {
        this(null, callbacks, kind, false);
    }

    public a_2(Application application, b callbacks, int kind, boolean unused) {
        this.application = application;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
