/*
 * Runs one of several unrelated jobs on a payload whose type depends on the kind. Kind 0 injects
 * the bridge and theme scripts into a MainActivity's WebView, 2 runs and clears a one-shot
 * runnable, 4 builds an emoji metadata repository from a fetched font and reports the outcome, 5
 * dispatches pause and stop lifecycle events, and 6 recreates an activity. Kinds 1 and 3 hand the
 * payload to other calls. A payload of the wrong type for its kind throws ClassCastException when
 * run, and kinds outside 0 to 6 only check the payload's type.
 */
package R;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.provider.FontsContract;
import android.webkit.WebView;

import androidx.emoji2.text.r_2;
import androidx.emoji2.text.u_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.s_2;
import androidx.lifecycle.x_2;

import com.torvevo.androidoriginalgamestake.MainActivity;

import i.W;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/* Runnable that runs one of several tasks on its payload, chosen by kind. */
public final class TaskRunnable implements Runnable
{
    /**
     * Picks the job in run(), and so fixes the type the payload must have.
     */
    public final int kind;
    /**
     * Cast in run() to the type that the kind requires.
     */
    public final Object payload;

    public TaskRunnable(final int kind, final Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        // Needs bridgeScript to be set; AppWebViewClient posts this kind only when it is not
        // blank.
        if (kind == 0) {
            final MainActivity mainActivity =(MainActivity) payload;
            final WebView webView = mainActivity.webView;
            // throw null raises a NullPointerException if the call above returns, so a missing
            // webView always ends the task here.
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // Both scripts are queued on the same view in this order, and their results are thrown
            // away.
            webView.evaluateJavascript(mainActivity.bridgeScript, null);
            final WebView webView2 = mainActivity.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // The window flag makes the theme script run once per page, since a new page starts
            // with a fresh window. It adds styles except on the two advanced layout pages and
            // forces a fixed-scale viewport. It also wraps Storage.setItem so that currency, coin
            // or wallet keys are reported through AndroidBridge.send, and it reports from saved
            // keys, from wallet list clicks and from a 900 ms poll of balanceBtn. Example: setting
            // "walletCurrency" to "USD" also stores selectedFiat "usd" and sends {currency:"usd"}.
            webView2.evaluateJavascript("(function() {\n  if (window.__xdevMobileThemeApplied) return;\n  window.__xdevMobileThemeApplied = true;\n  var pagePath = (location.pathname || '').toLowerCase();\n  var isAdvancedLayoutPage = pagePath.indexOf('diceadvanced.html') >= 0 || pagePath.indexOf('primediceadvanced.html') >= 0;\n  var isMainDashboardPage = pagePath.indexOf('main.html') >= 0;\n  if (isMainDashboardPage && document && document.body) {\n    document.body.classList.add('xdev-main-dashboard');\n  }\n  if (!isAdvancedLayoutPage) {\n    var style = document.createElement('style');\n    style.id = 'xdev-mobile-unified-theme';\n    style.textContent = `\n    :root { --xdev-cyan:#5eead4; --xdev-bg:#07110f; --xdev-panel:#0a1a17; --xdev-text:#e9fbf5; }\n    html, body {\n      width:100% !important; min-height:100% !important; overflow-x:hidden !important;\n      background: var(--xdev-bg) !important; color: var(--xdev-text) !important;\n      font-family: 'Rajdhani', 'Orbitron', sans-serif !important;\n      -webkit-font-smoothing: antialiased !important;\n    }\n    .xdev-back-btn, .cyber-btn, button, .btn {\n      border:1px solid var(--xdev-cyan) !important;\n      box-shadow: 0 0 10px rgba(94,234,212,.25) !important;\n      border-radius: 10px !important;\n      transition: all .18s ease !important;\n    }\n    input, select, textarea {\n      background:#0e211c !important; color:#e9fbf5 !important;\n      border:1px solid rgba(94,234,212,.45) !important;\n      border-radius: 10px !important;\n    }\n    .cyber-panel, .card, .panel {\n      background: linear-gradient(180deg, rgba(10,25,39,.95), rgba(4,14,24,.95)) !important;\n      border:1px solid rgba(94,234,212,.35) !important;\n      border-radius: 12px !important;\n      box-shadow: 0 6px 22px rgba(0, 0, 0, .35) !important;\n    }\n    @media (max-width: 1024px) {\n      body { font-size: 15px !important; }\n      .container, .wrapper, main, section { width:100% !important; max-width:100% !important; }\n      .grid { gap: .65rem !important; }\n    }\n    @media (max-width: 1400px) {\n      body.xdev-main-dashboard main {\n        display: flex !important;\n        flex-direction: column !important;\n        align-items: stretch !important;\n        gap: .8rem !important;\n        padding: 10px !important;\n        overflow-y: auto !important;\n      }\n      body.xdev-main-dashboard main > div {\n        width: 100% !important;\n        max-width: 100% !important;\n        min-width: 0 !important;\n      }\n      body.xdev-main-dashboard main > div.grid:not(#gamesGrid),\n      body.xdev-main-dashboard main > div[class*=\"grid\"]:not(#gamesGrid) {\n        display: flex !important;\n        flex-direction: column !important;\n        gap: .75rem !important;\n      }\n      body.xdev-main-dashboard main > div > div.cyber-panel,\n      body.xdev-main-dashboard main > div[class*=\"grid\"]:not(#gamesGrid) > div {\n        width: 100% !important;\n        max-width: 100% !important;\n      }\n      body.xdev-main-dashboard #lastBetsTableContainer {\n        max-height: 45vh !important;\n      }\n    }\n    @media (max-width: 768px) {\n      * { -webkit-tap-highlight-color: transparent !important; }\n      h1 { font-size: 1.2rem !important; }\n      h2 { font-size: 1.05rem !important; }\n      h3 { font-size: .95rem !important; }\n      button, .btn { min-height: 42px !important; font-size: .92rem !important; }\n      input, select, textarea { min-height: 40px !important; font-size: .92rem !important; }\n      body.xdev-main-dashboard #gamesGrid { grid-template-columns: repeat(3, minmax(0, 1fr)) !important; }\n      .sidebar, aside { width:100% !important; max-width:100% !important; }\n    }\n    `;\n    document.head.appendChild(style);\n  }\n  var meta = document.querySelector('meta[name=\"viewport\"]');\n  if (!meta) {\n    meta = document.createElement('meta');\n    meta.name = 'viewport';\n    document.head.appendChild(meta);\n  }\n  meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';\n\n  function pushCurrencyToNative(value) {\n    try {\n      if (!value) return;\n      var raw = String(value).trim();\n      if (!raw) return;\n      var m = raw.match(/[A-Za-z]{2,8}/g);\n      var v = m && m.length ? m[m.length - 1].toLowerCase() : raw.toLowerCase();\n      if (!v) return;\n      if (window.AndroidBridge && typeof window.AndroidBridge.send === 'function') {\n        window.AndroidBridge.send('selected-currency', JSON.stringify({ currency: v }));\n      }\n    } catch (_) {}\n  }\n\n  var FIAT_CODES = { idr:1, usd:1, eur:1, gbp:1, jpy:1, sgd:1, myr:1, thb:1, php:1, vnd:1, inr:1, cny:1, krw:1, brl:1, mxn:1, aud:1, cad:1, chf:1, try:1, pln:1, rub:1 };\n  try {\n    var originalSetItem = Storage.prototype.setItem;\n    Storage.prototype.setItem = function(key, value) {\n      originalSetItem.apply(this, arguments);\n      var k = String(key || '').toLowerCase();\n      var v = String(value == null ? '' : value).trim().toLowerCase();\n      if ((k === 'selectedcrypto' || k === 'selectedcoin' || k === 'walletcurrency' || k === 'targetcurrency') && FIAT_CODES[v]) {\n        try { originalSetItem.call(window.localStorage, 'selectedFiat', v); } catch (_) {}\n      }\n      if (k.indexOf('currency') >= 0 || k.indexOf('coin') >= 0 || k.indexOf('wallet') >= 0) {\n        pushCurrencyToNative(value);\n      }\n    };\n  } catch (_) {}\n\n  try {\n    if (!localStorage.getItem('selectedFiat')) localStorage.setItem('selectedFiat', 'usd');\n    var savedWallet = String(localStorage.getItem('selectedCrypto') || '').toLowerCase();\n    if (FIAT_CODES[savedWallet]) localStorage.setItem('selectedFiat', savedWallet);\n  } catch (_) {}\n\n  ['selectedCurrency','currency','coin','selectedCoin','selectedWalletCurrency','walletCurrency','targetCurrency'].forEach(function(k){\n    try {\n      var v = localStorage.getItem(k);\n      if (v) pushCurrencyToNative(v);\n    } catch (_) {}\n  });\n\n  try {\n    document.addEventListener('click', function(e){\n      var node = e.target;\n      if (!node) return;\n      var el = node.closest ? node.closest('#walletList li, #balanceDropdown li, #walletModal li, #walletList button, #balanceDropdown button') : null;\n      if (!el) return;\n      var text = (el.textContent || '').trim();\n      var m = text.match(/\\b([A-Z]{2,6})\\b/g);\n      if (!m || m.length === 0) return;\n      var picked = m[m.length - 1];\n      if (picked) pushCurrencyToNative(picked);\n    }, true);\n  } catch (_) {}\n\n  try {\n    setInterval(function() {\n      var btn = document.getElementById('balanceBtn');\n      if (!btn) return;\n      var text = (btn.textContent || '').trim();\n      if (!text) return;\n      var rightPart = text.split('-').pop() || text;\n      var m = rightPart.match(/\\b([A-Z]{2,8})\\b/g);\n      if (!m || !m.length) return;\n      var picked = m[m.length - 1];\n      if (picked) pushCurrencyToNative(picked);\n    }, 900);\n  } catch (_) {}\n})();", null);
            return;
        }
        if (kind == 1) {
            ((e.j_2) payload).invalidateOptionsMenu();
            return;
        }
        if (kind == 2) {
            final androidx.activity.h_2 holder =(androidx.activity.h_2) payload;
            // The runnable runs at most once: it is cleared after it runs, so a later run of this
            // task does nothing.
            Runnable runnable = holder.b;
            if (runnable != null) {
                runnable.run();
                holder.b = null;
            }
            return;
        }
        if (kind == 3) {
            e.h_2.b((e.h_2) payload);
            return;
        }
        if (kind != 4) {
            if (kind == 5) {
                final x_2 owner =(x_2) payload;
                final s_2 registry = owner.f;
                // ON_PAUSE is dispatched only when owner.b is zero. ON_STOP needs owner.a to be
                // zero and c to be set, and c is set by this pause or an earlier one, so in this
                // pass stop never comes before pause.
                if (owner.b == 0) {
                    owner.c = true;
                    registry.d(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.d(Lifecycle.Event.ON_STOP);
                    owner.d = true;
                }
                return;
            }
            if (kind != 6) {
                ((W)payload).getClass();
                return;
            }
            final Activity activity =(Activity) payload;
            // A finishing activity is left alone.
            if (!activity.isFinishing()) {
                final int sdkInt = Build.VERSION.SDK_INT;
                // API 28 and later always use the plain recreate.
                if (sdkInt >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                final boolean isOreo = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1;
                final Method f = p.c_2.f;
                // On API 26 and 27 the reflected method f must exist. On every version below 28,
                // at least one of p.c_2.e and p.c_2.d must be non-null, or the plain recreate
                // below is used.
                if ((!isOreo || f != null) && (p.c_2.e != null || p.c_2.d != null)) {
                    // relaunch through the reflected method on API 26/27, otherwise
                    // recreate while the lifecycle callbacks are registered;
                    // any failure falls back to a plain recreate below
                    try {
                        final Object token = p.c_2.c.get(activity);
                        // A null token or a null activityThread read from the activity also falls
                        // through to the plain recreate.
                        if (token != null) {
                            final Object activityThread = p.c_2.b.get(activity);
                            if (activityThread != null) {
                                final Application application = activity.getApplication();
                                final p.b callbacks = new p.b(activity);
                                // The callbacks are registered, and the task carrying the token is
                                // posted, before the relaunch call.
                                application.registerActivityLifecycleCallbacks(callbacks);
                                final Handler handler = p.c_2.g;
                                handler.post(new p.a_2(callbacks, 0, token));
                                try {
                                    if (isOreo) {
                                        final Boolean no = Boolean.FALSE;
                                        // f is non-null here, because the branch condition
                                        // required it whenever isOreo is true.
                                        f.invoke(activityThread, token, null, null, 0, no, null, null, no, no);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // The finally posts the second task even when the relaunch
                                    // throws. That throw then reaches the outer catch, and the
                                    // plain recreate runs as well.
                                    handler.post(new p.a_2(application, callbacks, 1, false));
                                }
                                return;
                            }
                        }
                    } catch (final Throwable ignored) {
                    }
                }
                activity.recreate();
            }
            return;
        }
        final r_2 loader =(r_2) payload;
        // h is read under the loader.d lock, the same lock used when results are delivered; if it
        // is already null, no font work is done.
        synchronized (loader.d) {
            if (loader.h == null) {
                return;
            }
        }
        Throwable failure;
        try {
            // The font work runs outside the lock. Any throw from here on, the not-OK result code
            // included, goes to the failure path below.
            final w.i_2 fontInfo = loader.b();
            final int resultCode = fontInfo.e;
            if (resultCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                // an unavailable font only takes the lock; it is reported as not OK below
                synchronized (loader.d) {}
            }
            // Any result code but OK, an unavailable font included, reaches the failure callback
            // through the catch below.
            if (resultCode != FontsContract.Columns.RESULT_CODE_OK) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            final u_2 metadataRepo;
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            try {
                final Context context = loader.a;
                final w.i_2[] fontInfos = { fontInfo };
                e0.a_2.a("TypefaceCompat.createFromFontInfo");
                final Typeface typeface;
                try {
                    // The typeface is built from the single fetched font. The finally closes a
                    // trace section even if this throws, so the sections stay nested.
                    typeface = s.e_2.a.i(context, fontInfos, 0);
                } finally {
                    Trace.endSection();
                }
                final MappedByteBuffer buffer = s.i_2.p(loader.a, fontInfo.a);
                // The repository needs both the typeface and the mapped font file, so either one
                // missing is reported as a failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new u_2(typeface, e0.a_2.z(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (loader.d) {
                // h is read again under the lock, because it may have become null during the
                // unlocked work; if it has, only loader.a() runs.
                final e0.a_2 callback = loader.h;
                if (callback != null) {
                    callback.u(metadataRepo);
                }
            }
            // loader.a() runs after the callback on both the success path and the failure path.
            loader.a();
            return;
        } catch (final Throwable t) {
            failure = t;
        }
        // Failure is delivered the same way as success: under the lock, and only to a callback
        // that is still present.
        synchronized (loader.d) {
            final e0.a_2 callback = loader.h;
            if (callback != null) {
                callback.t(failure);
            }
        }
        loader.a();
    }
}
