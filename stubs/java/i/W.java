// Stand-in for a shrunk appcompat class whose runnable TaskRunnable's default kind touches.
package i;

public final class W {}
