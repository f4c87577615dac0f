// Stand-in for a shrunk androidx.activity holder of a one-shot runnable (TaskRunnable kind 2); nothing in this app creates one.
package androidx.activity;

public final class h_2 {
    public Runnable b;
}
