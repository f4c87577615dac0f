// Stand-in for androidx's Lifecycle.Event, as shrunk.
package androidx.lifecycle;

public enum k_2 {
    ON_PAUSE,
    ON_STOP
}
