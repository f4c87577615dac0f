// Stand-in for shrunk kotlin.text functions, handed on to Kotlin's standard library.
package regex;

import kotlin.text.StringsKt;

public final class m_2 {
    /** Whether the text is empty or only whitespace. */
    public static boolean M(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** The text after the last '.', or missing when there is none. */
    public static String N(String text, String missing) {
        return StringsKt.substringAfterLast(text, '.', missing);
    }
}
