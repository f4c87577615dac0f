/*
 * Logs each web page console message under the APP_CONSOLE tag as level, text, source and line,
 * then returns WebChromeClient's default result, so no message is marked as handled here.
 */
package R;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class ConsoleChromeClient extends WebChromeClient
{
    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage)
    {
        if (consoleMessage != null) {
            Log.d("APP_CONSOLE", consoleMessage.messageLevel() + ": " + consoleMessage.message() + " @" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
