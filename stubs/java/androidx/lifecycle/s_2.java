// Stand-in for androidx's LifecycleRegistry, as shrunk: keeps the last event it handled.
package androidx.lifecycle;

public final class s_2 {
    public Lifecycle.Event last;

    public final void d(Lifecycle.Event event) {
        last = event;
    }
}
