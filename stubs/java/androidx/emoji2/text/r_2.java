// Stand-in for androidx emoji2's font-request loader (TaskRunnable kind 4); nothing in this app creates one, and there is no font provider here.
package androidx.emoji2.text;

import android.content.Context;

public final class r_2 {
    public final Context a;
    public final Object d = new Object();
    public e0.a_2 h;

    public r_2(Context context) {
        a = context;
    }

    public final w.i_2 b() {
        throw new UnsupportedOperationException("no font provider in this build");
    }

    public final void a() {}
}
