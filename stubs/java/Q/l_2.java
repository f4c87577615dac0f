// Stand-in for the shrunk androidx.webkit glue to the WebView provider; this build has none.
package Q;

import android.webkit.WebView;

public final class l_2 {
    public static final l_2 a = new l_2();

    public final l_2 createWebView(WebView webView) {
        throw new UnsupportedOperationException("no WebView support-library glue in this build");
    }

    public final Object addDocumentStartJavaScript(String script, String[] allowedOrigins) {
        throw new UnsupportedOperationException("no WebView support-library glue in this build");
    }
}
