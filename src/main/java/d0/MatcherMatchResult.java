package d0;

import java.util.regex.Matcher;

public final class MatcherMatchResult {
    public final Matcher a;
    public final String b;

    public MatcherMatchResult(Matcher matcher, String input) {
        a = matcher;
        b = input;
    }
}
