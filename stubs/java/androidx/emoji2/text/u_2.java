// Stand-in for androidx emoji2's metadata repository: the typeface and its metadata.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class u_2 {
    public final Typeface typeface;
    public final Object metadata;

    public u_2(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
