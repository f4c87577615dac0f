// Stand-in for androidx's LifecycleRegistry, as shrunk: keeps the last event it handled.
package androidx.lifecycle;

public final class s_2 {
    public k_2 last;

    public final void d(k_2 event) {
        last = event;
    }
}
