// Stand-in for the shrunk androidx.webkit path matcher: the authority, the path prefix and its handler.
package P;

import R.ActivityHolder;

public final class b {
    public final String a = "appassets.androidplatform.net";
    public final String b;
    public final ActivityHolder c;

    public b(String path, ActivityHolder handler) {
        b = path;
        c = handler;
    }
}
