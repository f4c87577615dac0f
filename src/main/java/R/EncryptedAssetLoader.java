package R;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

/* Reads the app's bundled assets. They ship plain in this build. */
public final class EncryptedAssetLoader
{
    /** The bytes of the asset at path (a leading "assets/" names the assets folder), or null when absent. */
    public static byte[] readDecryptedAsset(final Context context, final String path)
    {
        final String name = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        try (InputStream in = context.getAssets().open(name)) {
            return ByteStreamsKt.readBytes(in);
        } catch (final IOException e) {
            return null;
        }
    }
}
