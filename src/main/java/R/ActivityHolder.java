package R;

import com.torvevo.androidoriginalgamestake.MainActivity;

/* The /assets/ path handler: the activity whose bundled assets AppWebViewClient serves. */
public final class ActivityHolder
{
    public final MainActivity activity;

    public ActivityHolder(final MainActivity activity)
    {
        this.activity = activity;
    }
}
