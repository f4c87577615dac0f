// Stand-in for androidx's process lifecycle owner, as shrunk (TaskRunnable kind 5); nothing in this app creates one.
package androidx.lifecycle;

public final class x_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final s_2 f = new s_2();
}
