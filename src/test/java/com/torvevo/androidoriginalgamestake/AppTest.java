/*
 * Robolectric tests of the activity's WebView side. They cover the start page and bridge
 * registration, serving of bundled assets, scripts run after a page finishes, error pages, links
 * opened outside, console logging, insets padding and events emitted to the page. Each test gets a
 * freshly started MainActivity from Harness, and the WebViewClient is read from the shadow WebView
 * before every test.
 */
package com.torvevo.androidoriginalgamestake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start and the WebView's side. */
public class AppTest extends Harness {
    WebViewClient client;

    @Before
    public void takeClient() {
        client = shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy: getUrl returns the parsed URL and any other
     * call answers mainFrame, so only getUrl and boolean getters such as isForMainFrame can be
     * used on it.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(AppTest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void startShowsIndexWithBridge() {
        assertEquals(ASSETS + "index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertSame(activity.bridge, shadowOf(activity.webView).getJavascriptInterface("AndroidBridge"));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertTrue(activity.bridgeScript.contains("__xdevNativeEmit"));
    }

    @Test
    public void servesBundledFilesOnly() throws Exception {
        // The index page must come back as text/html with no-store caching and exactly the bytes
        // of the bundled asset.
        WebResourceResponse page = client.shouldInterceptRequest(activity.webView, request(ASSETS + "index.html", true));
        assertEquals("text/html", page.getMimeType());
        assertEquals("no-store", page.getResponseHeaders().get("Cache-Control"));
        assertEquals(new String(activity.getAssets().open("index.html").readAllBytes()), new String(page.getData().readAllBytes()));
        assertEquals("application/javascript",
                client.shouldInterceptRequest(activity.webView, request(ASSETS + "js/electron-android-bridge.js", false)).getMimeType());
        // Plain http on the asset host, any other host, and a file absent from assets all return
        // null, which leaves the WebView to load them the usual way.
        assertNull(client.shouldInterceptRequest(activity.webView, request("http://appassets.androidplatform.net/assets/index.html", true)));
        assertNull(client.shouldInterceptRequest(activity.webView, request("https://example.org/assets/index.html", true)));
        assertNull(client.shouldInterceptRequest(activity.webView, request(ASSETS + "missing.html", true)));
    }

    @Test
    public void pageFinishedRunsBridgeThenThemeThenPreloader() {
        // Recording swaps in a WebView that keeps every evaluated script in page, so the order of
        // the three scripts can be checked.
        record();
        client.onPageFinished(activity.webView, ASSETS + "main.html");
        assertEquals(activity.bridgeScript, page.get(0));
        assertTrue(page.get(1).contains("__xdevMobileThemeApplied"));
        assertTrue(page.get(2).contains("preloader"));
        page.clear();
        // A blank bridge script is skipped, so only the preloader script runs.
        activity.bridgeScript = " \n";
        client.onPageFinished(activity.webView, ASSETS + "main.html");
        assertEquals(1, page.size());
        assertTrue(page.get(0).contains("preloader"));
    }

    @Test
    public void onlyMainFrameErrorsShowTheErrorPage() {
        // The description holds angle brackets so the test can check they are escaped in the error
        // page's HTML.
        WebResourceError error = new WebResourceError() {
            @Override public CharSequence getDescription() { return "net <down>"; }
            @Override public int getErrorCode() { return -2; }
        };
        // Failures of sub-resources are only logged; the error page appears only after the
        // main-frame error.
        client.onReceivedError(activity.webView, request(ASSETS + "x.css", false), error);
        client.onReceivedHttpError(activity.webView, request(ASSETS + "x.png", false), new WebResourceResponse("text/html", null, 404, "Not Found", null, null));
        assertNull(shadowOf(activity.webView).getLastLoadDataWithBaseURL());
        assertTrue(ShadowLog.getLogsForTag("APP_WEBVIEW").stream().anyMatch(l -> l.msg.equals("HTTP error 404 at " + ASSETS + "x.png")));
        client.onReceivedError(activity.webView, request(ASSETS + "main.html", true), error);
        String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Load error: net &lt;down&gt;"));
        assertTrue(html.contains("URL: " + ASSETS + "main.html"));
    }

    @Test
    public void paymentAndBridgeLinksOpenOutside() {
        // A payment-host link is taken out of the WebView (true) and started as an ACTION_VIEW
        // intent, while another https link stays in the WebView (false).
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://pay.ccpayment.com/order/1", true)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://pay.ccpayment.com/order/1", intent.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://example.org/", true)));
        // openExternal refuses a javascript: link and trims spaces before opening an https one;
        // the final null shows no intent was started for the refused link.
        assertFalse(activity.bridge.openExternal("javascript:alert(1)"));
        assertTrue(activity.bridge.openExternal(" https://example.org/help "));
        assertEquals("https://example.org/help", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void consoleLinesAreLogged() {
        // The logged line takes the form "LEVEL: message @source:line".
        shadowOf(activity.webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("hello", "main.js", 7, ConsoleMessage.MessageLevel.WARNING));
        assertTrue(ShadowLog.getLogsForTag("APP_CONSOLE").stream().anyMatch(l -> l.msg.equals("WARNING: hello @main.js:7")));
    }

    @Test
    public void systemBarsPadTheContainer() {
        View container = (View) activity.webView.getParent();
        // Insets of 1, 2, 3 and 4 (left, top, right, bottom) must become the container's padding
        // in the same order.
        container.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertArrayEquals(new int[] {1, 2, 3, 4},
                new int[] {container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom()});
    }

    @Test
    public void emitEventReachesThePage() throws Exception {
        // The payload is written as JSON inside a guarded call to window.__xdevNativeEmit, so a
        // page without that hook simply skips the call.
        activity.emitEvent("user-data", new JSONObject().put("a", 1));
        assertEquals("window.__xdevNativeEmit && window.__xdevNativeEmit(\"user-data\", {\"a\":1});",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
