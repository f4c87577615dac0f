// Stand-in for androidx's activity-recreate lifecycle callbacks, as shrunk (TaskRunnable kind 6).
package p;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is empty, so nothing is tracked, whereas androidx's recreate callbacks note when
 * the watched activity starts and is destroyed and can queue its stop when it pauses.
 */
public final class b implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    @Override public void onActivityCreated(Activity a, Bundle state) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
