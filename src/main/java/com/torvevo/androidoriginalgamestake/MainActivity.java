/*
 * Hosts one full-screen WebView that runs a bundled web page and links it to native code. onCreate
 * sets up the window bars and colours, builds an asset loader for the /assets/ path and configures
 * the WebView. It then decrypts two script assets and, when the WebView supports it, installs
 * their combined text to run at document start, exposes a JsBridge as AndroidBridge and queues the
 * start page. emitEvent sends native events to the page as posted JavaScript calls, and onDestroy
 * stops the bridge before tearing the WebView down.
 */
package com.torvevo.androidoriginalgamestake;

import A.h_2;
import A.l_2;

import K.a_2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import e.i_2;
import e.j_2;

import insets.InsetsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.json.JSONObject;

import R.ActivityHolder;
import R.AppWebViewClient;
import R.ConsoleChromeClient;
import R.EncryptedAssetLoader;
import R.JsBridge;
import R.WebViewTask;

import z.x_2;

/**
 * WebView-based Activity.
 * Responsibilities:
 *  1. Create window.
 *  2. Serve bundled assets under /assets/ through an asset loader.
 *  3. Inject JS bridge scripts and register the AndroidBridge interface.
 *  4. Maps native event emissions to JS __xdevNativeEmit.
 */
public final class MainActivity extends j_2 {
    public static final int STABLE;
    public WebView webView;
    /**
     * Built in onCreate from the single /assets/ route; it stays null until then.
     */
    public l_2 assetLoader;
    public JsBridge bridge;
    /**
     * Starts as "" so code that reads it before onCreate finishes gets an empty string, not null.
     */
    public String bridgeScript = "";

    static {
        STABLE = 0;
    }

    /**
     * Both registrations happen at construction, before onCreate runs.
     */
    public MainActivity() {
        e_3.c.e("androidx:appcompat", new a_2(this));
        f(new i_2(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let the window content fit inside the system bars
        Window window = getWindow();
        // API 35 also passes the later R check, so the newer branch must be tested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            h_2.d(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            h_2.c(window);
        } else {
            View decor = window.getDecorView();
            // Clearing these three flags makes the decor lay content out inside the status and
            // navigation bars instead of behind them.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
        }
        // The same colour is used for both bars, the WebView and the container, so every visible
        // area matches.
        getWindow().setStatusBarColor(Color.parseColor("#07110f"));
        getWindow().setNavigationBarColor(Color.parseColor("#07110f"));

        // Debugging is on only when the app is built debuggable: for example, flags with
        // FLAG_DEBUGGABLE set give a non-zero AND and therefore true.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Serve bundled assets under /assets/ through the asset loader
        ArrayList<Pair<String, ActivityHolder>> routes = new ArrayList<>();
        routes.add(new Pair<>("/assets/", new ActivityHolder(this)));
        ArrayList<P.b> matchers = new ArrayList<>();
        // Each (path, holder) pair becomes one matcher; with the single route shown, the loader
        // receives exactly one matcher, for "/assets/".
        for (Pair<String, ActivityHolder> route : routes) {
            String path = route.getFirst();
            ActivityHolder handler = route.getSecond();
            matchers.add(new P.b(path, handler));
        }
        assetLoader = new l_2(7, matchers);

        webView = new WebView(this);
        webView.setBackgroundColor(Color.parseColor("#07110f"));
        webView.setDefaultFocusHighlightEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        // Together with wide viewport and overview mode off, this keeps the page at its CSS size
        // whatever the system font scale is.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new ConsoleChromeClient());

        // Load bridge + i18n scripts from encrypted assets into memory
        String rawBridge = "";
        try {
            byte[] br = EncryptedAssetLoader.readDecryptedAsset(this, "assets/js/electron-android-bridge.js");
            // A null result is logged as an error for the bridge, while a null i18n result below
            // is left silently empty.
            if (br != null) rawBridge = new String(br, Charsets.UTF_8); else Log.e("GAME_WEBVIEW", "Bridge script file not found or not decryptable");
        } catch (Exception e) { Log.e("GAME_WEBVIEW", "Failed loading bridge script: "+e.getMessage()); }
        String i18n = "";
        try {
            byte[] lang = EncryptedAssetLoader.readDecryptedAsset(this, "assets/js/xdev-i18n.js");
            if (lang != null) i18n = new String(lang, Charsets.UTF_8);
        } catch (Exception e) { Log.e("GAME_WEBVIEW", "Failed loading i18n script: "+e.getMessage()); }
        // If both reads fail, the result is "\n", which isBlank treats as blank, so no
        // document-start script is installed.
        bridgeScript = rawBridge + "\n" + i18n;

        if (!StringsKt.isBlank(bridgeScript)) {
            // Document start injection if supported, else onPageFinished fallback inside client.
            if (e0.a_2.r("DOCUMENT_START_SCRIPT")) {
                // The "*" rule makes the script run for pages of every origin.
                Set<String> allowedOrigins = Collections.singleton("*");
                if (!Q.k_2.b.b()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                ScriptHandlerBoundaryInterface scriptHandler = (ScriptHandlerBoundaryInterface) e0.a_2.e(ScriptHandlerBoundaryInterface.class,
                        Q.l_2.a.createWebView(webView).addDocumentStartJavaScript(bridgeScript, allowedOrigins.toArray(new String[0])));
                Log.d("GAME_WEBVIEW", "Document-start bridge installed");
            } else {
                Log.w("GAME_WEBVIEW", "DOCUMENT_START_SCRIPT not supported, fallback to page-finished injection");
            }
        }

        // Register JS bridge (window.AndroidBridge)
        bridge = new JsBridge(this);
        // The same name is removed again in onDestroy before the WebView is destroyed.
        webView.addJavascriptInterface(bridge, "AndroidBridge");

        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.parseColor("#07110f"));
        // The WebView fills the container, and the insets listener is attached to the container
        // before it becomes the content view.
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        InsetsListener insetsListener = new InsetsListener(this);
        x_2.h(container, insetsListener);
        setContentView(container);

        // Load index.html after UI ready
        runOnUiThread(new WebViewTask(this, "index.html", 0));
    }

    @Override
    public final void onDestroy() {
        // The bridge is stopped first so its tasks stop while the WebView still exists;
        // shutdownNow also interrupts tasks that are already running.
        if (bridge != null) {
            bridge.stopAll();
            bridge.executor.shutdownNow();
        }
        if (webView != null) {
            webView.removeJavascriptInterface("AndroidBridge");
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Forwards a native event to the page's __xdevNativeEmit handler. */
    public final void emitEvent(String channel, JSONObject payload) {
        String json = payload.toString();
        // For example, channel "score" and payload {"v":1} give window.__xdevNativeEmit &&
        // window.__xdevNativeEmit("score", {"v":1}); the guard turns the call into a no-op if the
        // page has not defined the handler yet.
        String js = "window.__xdevNativeEmit && window.__xdevNativeEmit(" + JSONObject.quote(channel) + ", " + json + ");";
        // WebView calls must run on the UI thread, so posting the call lets callers on other
        // threads emit events.
        runOnUiThread(new WebViewTask(this, js, 2));
    }

    /** Loads a bundled page from the assets folder. */
    public final void loadPage(String page) {
        webView.loadUrl("https://appassets.androidplatform.net/assets/" + page);
    }

    /** Hands an outside link to the system. */
    public final void openExternalInApp(String url) {
        // The system picks the app that handles the URI, and startActivity throws
        // ActivityNotFoundException if no app can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
