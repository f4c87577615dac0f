// Stand-in for androidx's FontsContractCompat.FontInfo, as shrunk: the font's uri and result code.
package w;

import android.net.Uri;

public final class i_2 {
    public final Uri a;
    public final int e;

    public i_2(Uri uri, int resultCode) {
        a = uri;
        e = resultCode;
    }
}
