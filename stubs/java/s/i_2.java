// Stand-in for androidx's TypefaceCompat implementation, as shrunk; there is no font provider here.
package s;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public class i_2 {
    public static MappedByteBuffer p(Context context, Uri uri) {
        return null;
    }

    public Typeface i(Context context, w.i_2[] fonts, int style) {
        return null;
    }
}
