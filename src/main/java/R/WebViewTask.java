package R;

import com.torvevo.androidoriginalgamestake.MainActivity;

/* Runnable that acts on the activity's WebView, chosen by kind: 0 load a bundled page, 1 open an
 * outside link, 2 evaluate a script. */
public final class WebViewTask implements Runnable
{
    public final MainActivity activity;
    public final String value;
    public final int kind;

    public WebViewTask(final MainActivity activity, final String value, final int kind)
    {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run()
    {
        if (kind == 0) {
            activity.loadPage(value);
        } else if (kind == 1) {
            activity.openExternalInApp(value);
        } else {
            activity.webView.evaluateJavascript(value, null);
        }
    }
}
