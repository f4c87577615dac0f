/*
 * Base class for the Robolectric tests. Each test starts a MainActivity and takes its bridge, and
 * may start a local SiteServer with alice's session saved; afterwards the bridge's work, its
 * executor and the server are stopped. record() replaces the WebView with one that writes loaded
 * URLs and evaluated scripts to page, and events() reads each channel's payloads back from page.
 */
package com.torvevo.androidoriginalgamestake;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import R.JsBridge;
import site.SiteServer;

/** MainActivity as Robolectric starts it, the site stand-in, and a WebView that keeps what the app hands to the page. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    static final String ASSETS = "https://appassets.androidplatform.net/assets/";
    static final String EMIT = "window.__xdevNativeEmit && window.__xdevNativeEmit(";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    JsBridge bridge;
    SiteServer site;
    /** Each page URL loaded ("load URL") and each script evaluated, in order. */
    final List<String> page = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startApp() {
        // setup() takes the activity through its start-up lifecycle, so the first page load and
        // the bridge exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        bridge = activity.bridge;
    }

    @After
    public void stopAll() {
        bridge.stopAll();
        // shutdownNow interrupts the polling tasks, and an interrupted sleep ends their loops.
        bridge.executor.shutdownNow();
        if (site != null) site.stop();
    }

    /** Starts the stand-in, logged in as alice. */
    void startSite() throws Exception {
        // Port 0 lets the system pick a free port, which domain() then names.
        site = SiteServer.start(0);
        bridge.getPrefs().edit().putString("domain", site.domain()).putString("token", "token-alice").apply();
    }

    void record() {
        // Later loads and scripts reach only this WebView, because the activity's field no longer
        // points at the one created at start.
        activity.webView = new WebView(activity) {
            @Override public void loadUrl(String url) {
                shown("load " + url);
            }

            @Override public void evaluateJavascript(String script, ValueCallback<String> callback) {
                shown(script);
            }
        };
    }

    void shown(String line) {
        page.add(line);
    }

    JSONObject invoke(String channel, Object data) throws Exception {
        // String.valueOf sends a JSONObject as its JSON text and a String unchanged.
        return new JSONObject(bridge.invoke(channel, String.valueOf(data)));
    }

    /** The payloads emitted so far on a channel. */
    List<JSONObject> events(String channel) throws Exception {
        String prefix = EMIT + JSONObject.quote(channel) + ", ";
        List<JSONObject> found = new ArrayList<>();
        for (String script : new ArrayList<>(page)) {
            // Cutting the prefix and the trailing ");" leaves the payload; the loop walks a copy
            // of page so that background tasks adding scripts cannot disturb it.
            if (script.startsWith(prefix)) found.add(new JSONObject(script.substring(prefix.length(), script.length() - 2)));
        }
        return found;
    }

    /** Runs the main looper until the condition holds. */
    static void await(Check condition) throws Exception {
        // Checks every 20 ms for up to 15 seconds, idling the main looper each time so posted work
        // runs, and fails the test once time runs out.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
        }
        fail("timed out");
    }

    interface Check {
        boolean holds() throws Exception;
    }
}
