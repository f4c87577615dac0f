package insets;

import android.view.View;
import android.view.WindowInsets;

import com.torvevo.androidoriginalgamestake.MainActivity;

/* Pads the activity's container by the system bars' insets. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener
{
    public final MainActivity activity;

    public InsetsListener(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets)
    {
        // The system-window getters cover every supported version, before WindowInsets.Type too.
        view.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }
}
