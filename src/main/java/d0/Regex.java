/*
 * Wraps a java.util.regex Pattern, compiled in the constructor, which throws
 * PatternSyntaxException for a bad expression.
 */
package d0;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public final Pattern pattern;

    public Regex(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public final String toString() {
        return pattern.toString();
    }
}
