/*
 * Finds the first match of a Regex in a string when invoked, searching from the start index. It
 * wraps the matcher with its input so NextMatch can continue from there.
 */
package d0;

import java.util.regex.Matcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FirstMatch extends Lambda<Object> implements Function0<Object> {
    public final Regex regex;
    public final String input;
    public final int startIndex;

    public FirstMatch(Regex regex, String input, int startIndex) {
        super(0);
        this.regex = regex;
        this.input = input;
        this.startIndex = startIndex;
    }

    /** Returns the first match at or after the start index, or null. */
    @Override
    public final Object invoke() {
        Matcher matcher = regex.pattern.matcher(input);
        // find(startIndex) resets the matcher first and throws IndexOutOfBoundsException for an
        // index below zero or past the input's length.
        return !matcher.find(startIndex) ? null : new MatcherMatchResult(matcher, input);
    }
}
