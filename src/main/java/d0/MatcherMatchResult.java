/*
 * Pairs a matcher that stands on one match with the input it searched, for NextMatch.
 */
package d0;

import java.util.regex.Matcher;

public final class MatcherMatchResult {
    public final Matcher matcher;
    public final String input;

    public MatcherMatchResult(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }
}
