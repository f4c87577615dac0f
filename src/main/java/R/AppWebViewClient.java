/*
 * Routes one MainActivity's WebView network and error callbacks. shouldInterceptRequest answers
 * https requests that match one of the activity's asset-loader handlers: it reads bytes for the
 * stripped path, labels them with a MIME type taken from the extension and sends them with
 * Cache-Control no-store. Unmatched requests return null, so the WebView fetches them itself.
 * shouldOverrideUrlLoading sends navigations to two payment host suffixes to a task posted through
 * the activity. onPageFinished runs the bridge and theme scripts and reveals the page, while a
 * main-frame load error replaces the page with an escaped message.
 */
package R;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvevo.androidoriginalgamestake.MainActivity;

import A.l_2;

import P.b;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** WebViewClient that serves app assets through the activity's asset loader,
 *  hands payment-provider links to the activity and reports load errors.
 */
public final class AppWebViewClient extends WebViewClient
{
    /**
     * The activity whose bridgeScript, assetLoader and UI thread the callbacks use; it is set
     * once, at construction.
     */
    public final MainActivity activity;

    public AppWebViewClient(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, final String url)
    {
        super.onPageFinished(view, url);

        // Both page scripts run only when bridgeScript is not blank, and they are
        // posted to the UI thread.
        if (!StringsKt.isBlank(activity.bridgeScript)) {
            // WebViewClient callbacks arrive on the UI thread, where runOnUiThread runs the task
            // at once. Kind 0 therefore queues the bridge and theme scripts before the preloader
            // script below.
            activity.runOnUiThread(new TaskRunnable(0, activity));
        }

        /* Hide the preloader and make the body visible once the page has loaded. */
        Log.d("APP_WEBVIEW", "Page loaded: " + url);
        // This runs on every finished load, whether or not bridgeScript is blank; only a null view
        // skips it.
        if (view != null) {
            view.evaluateJavascript(
                "(function(){" +
                    "var p=document.getElementById('preloader');" +
                    "if(p){p.style.opacity='0';p.style.display='none';}" +
                    "if(document&&document.body){document.body.style.visibility='visible';}" +
                "})();",
                null
            );
        }
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error)
    {
        super.onReceivedError(view, request, error);

        // Only main-frame failures replace the page. Failed subresources such as images or scripts
        // leave the current page as it is and are not logged.
        if (request == null || !request.isForMainFrame()) return;

        CharSequence desc = null;
        if (error != null) {
            desc = error.getDescription();
        }

        String errorMsg = "Load error: ";
        // A missing error or description gives "Load error: unknown"; otherwise the platform's
        // description follows the prefix unchanged.
        if (desc == null) desc = "unknown";
        errorMsg += desc;

        Log.e("APP_WEBVIEW", errorMsg);

        if (view != null) {
            // The message and the URL are both HTML-escaped before they go into the markup, so a
            // URL containing '<' or '&' shows as text. Loading this data with a null base URL
            // replaces the failed page in the same view.
            String html = "<html><body style='background:#07110f;color:#e2e8f0;font-family:sans-serif;padding:16px;'>" +
                    "<h3>WebView Error</h3><p>" + TextUtils.htmlEncode(errorMsg) + "</p><p>URL: "
                    + TextUtils.htmlEncode(String.valueOf(request.getUrl())) + "</p></body></html>";
            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse)
    {
        super.onReceivedHttpError(view, request, errorResponse);

        // This only logs; the WebView still shows whatever body the server sent. A missing
        // response or request prints as null, e.g. "HTTP error 404 at null".
        Integer statusCode = null;
        if (errorResponse != null) {
            statusCode = errorResponse.getStatusCode();
        }

        Uri url = null;
        if (request != null) {
            url = request.getUrl();
        }

        Log.e("APP_WEBVIEW", "HTTP error " + statusCode + " at " + url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request)
    {
        WebResourceResponse result = null;
        if (request != null) {
            final Uri uri = request.getUrl();
            if (uri != null) {
                // A missing assetLoader throws instead of letting the request fall through to the
                // network, so the activity must set it before the first load.
                final l_2 assetLoader = activity.assetLoader;
                if (assetLoader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("assetLoader");
                    throw null;
                }
                // Handlers are tried in list order and the first that yields a response wins. A
                // handler that matches but finds no bytes lets later handlers try.
                for (final b pathHandler : assetLoader.b) {
                    // only https requests on the handler's authority and path prefix match
                    final ActivityHolder activityHolder;
                    if (uri.getScheme().equals("http")
                        || (!uri.getScheme().equals("http") && !uri.getScheme().equals("https"))
                        || !uri.getAuthority().equals(pathHandler.a)
                        || !uri.getPath().startsWith(pathHandler.b)
                    ) {
                        activityHolder = null;
                    }
                    else {
                        activityHolder = pathHandler.c;
                    }
                    if (activityHolder == null) {
                        continue;
                    }
                    // replaceFirst reads the prefix as a regular expression and removes its first
                    // match; the loop below then drops leading slashes. Example: path
                    // "/assets//css/app.css" with prefix "/assets/" becomes "/css/app.css", then
                    // "css/app.css".
                    String actualPath = uri.getPath().replaceFirst(pathHandler.b, "");
                    // strip leading '/' characters
                    final char[] array = { '/' };
                    final int length = actualPath.length();
                    int n = 0;
                    CharSequence trimmed;
                    while (true) {
                        // A path that is empty or made only of slashes trims to an empty string,
                        // which is still passed to the reader.
                        if (n >= length) {
                            trimmed = "";
                            break;
                        }
                        final char c = actualPath.charAt(n);
                        int j = 0;
                        while (true) {
                            if (j >= array.length) {
                                j = -1;
                                break;
                            }
                            if (c == array[j]) {
                                break;
                            }
                            j++;
                        }
                        // j is -1 when the character is not in the strip set, so the rest of the
                        // path from index n is kept.
                        if (j < 0) {
                            trimmed = actualPath.subSequence(n, actualPath.length());
                            break;
                        }
                        n++;
                    }
                    actualPath = trimmed.toString();
                    // The reader gets the holder's activity and the trimmed path. A null result
                    // means this handler has no such asset, and the loop moves on.
                    final byte[] bytes = EncryptedAssetLoader.readDecryptedAsset(activityHolder.activity, actualPath);
                    WebResourceResponse response;
                    if (bytes == null) {
                        response = null;
                    }
                    else {
                        final HashMap<String, String> headers = new HashMap<String, String>();
                        // no-store asks the WebView not to keep the response, so later loads ask
                        // this method again.
                        headers.put("Cache-Control", "no-store");
                        // From here actualPath holds the MIME type, chosen from the lowercased
                        // text after the last '.'; values without a case map to application/octet-stream.
                        final String extension = StringsKt.substringAfterLast(actualPath, '.', "").toLowerCase(Locale.ROOT);
                        // Example: "js/app.min.JS" gives "js" and so application/javascript.
                        // "README" has no dot, so its extension is empty and it gets
                        // application/octet-stream.
                        switch (extension) {
                            default: {
                                actualPath = "application/octet-stream";
                                break;
                            }
                            case "html": {
                                actualPath = "text/html";
                                break;
                            }
                            case "htm": {
                                actualPath = "text/html";
                                break;
                            }
                            case "css": {
                                actualPath = "text/css";
                                break;
                            }
                            case "js":
                            case "mjs": {
                                actualPath = "application/javascript";
                                break;
                            }
                            case "json":
                            case "map": {
                                actualPath = "application/json";
                                break;
                            }
                            case "wasm": {
                                actualPath = "application/wasm";
                                break;
                            }
                            case "txt": {
                                actualPath = "text/plain";
                                break;
                            }
                            case "ico": {
                                actualPath = "image/x-icon";
                                break;
                            }
                            case "svg": {
                                actualPath = "image/svg+xml";
                                break;
                            }
                            case "png": {
                                actualPath = "image/png";
                                break;
                            }
                            case "jpg":
                            case "jpeg": {
                                actualPath = "image/jpeg";
                                break;
                            }
                            case "gif": {
                                actualPath = "image/gif";
                                break;
                            }
                            case "webp": {
                                actualPath = "image/webp";
                                break;
                            }
                            case "woff2": {
                                actualPath = "font/woff2";
                                break;
                            }
                            case "woff": {
                                actualPath = "font/woff";
                                break;
                            }
                            case "ttf": {
                                actualPath = "font/ttf";
                                break;
                            }
                            case "otf": {
                                actualPath = "font/otf";
                                break;
                            }
                            case "mp3": {
                                actualPath = "audio/mpeg";
                                break;
                            }
                            case "ogg": {
                                actualPath = "audio/ogg";
                                break;
                            }
                            case "wav": {
                                actualPath = "audio/wav";
                                break;
                            }
                            case "mp4": {
                                actualPath = "video/mp4";
                                break;
                            }
                            case "webm": {
                                actualPath = "video/webm";
                                break;
                            }
                        }
                        // Every served asset gets status 200 and a null encoding, and the response
                        // is given a stream over the read bytes.
                        response = new WebResourceResponse(actualPath, null, 200, "OK", headers, new ByteArrayInputStream(bytes));
                    }
                    if (response != null) {
                        result = response;
                        break;
                    }
                }
            }
        }
        // Null tells the WebView to load the request normally. That happens for non-https URLs,
        // when no handler matches, or when no handler finds bytes.
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
    {
        boolean overridden = false;
        if (request != null) {
            final Uri uri = request.getUrl();
            if (uri != null) {
                final String urlStr = uri.toString();
                if (urlStr != null) {
                    String host = "";
                    try {
                        // The URL is parsed again and its host lowercased, so mixed-case hosts
                        // compare the same. A parse failure leaves the host empty, which matches
                        // neither suffix.
                        String rawHost = Uri.parse(urlStr).getHost();
                        if (rawHost != null) {
                            host = rawHost;
                        }
                        host = host.toLowerCase(Locale.ROOT);
                    } catch (final Exception unused) {
                    }
                    // A suffix match accepts any host that ends with either string, subdomains
                    // included.
                    final boolean isPaymentHost = host.endsWith("ccpayment.com") || host.endsWith("ccpayment.io");
                    // Returning false lets the WebView navigate by itself.
                    if (!isPaymentHost) return false;
                    // The full URL string goes to task kind 1 on the activity's UI thread, and
                    // returning true keeps the WebView from loading it.
                    activity.runOnUiThread(new WebViewTask(activity, urlStr, 1));
                    overridden = true;
                }
            }
        }
        // Null requests or URIs are also left to the WebView, because this stays false.
        return overridden;
    }
}
