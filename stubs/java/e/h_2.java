// Stand-in for a shrunk appcompat delegate whose deferred work TaskRunnable kind 3 runs; nothing in this app creates one.
package e;

public final class h_2 {
    public static void b(h_2 delegate) {}
}
