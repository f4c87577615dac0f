package d0;

import java.util.regex.Matcher;

public final class FirstMatch extends Z.e_2 implements Y.a_2 {
    public final Regex a;
    public final String b;
    public final int c;

    public FirstMatch(Regex regex, String input, int startIndex) {
        a = regex;
        b = input;
        c = startIndex;
    }

    /** Returns the first match at or after the start index, or null. */
    @Override
    public final Object a() {
        Regex regex = a;
        String input = b;
        Matcher matcher = regex.a.matcher(input);
        return !matcher.find(c) ? null : new MatcherMatchResult(matcher, input);
    }
}
