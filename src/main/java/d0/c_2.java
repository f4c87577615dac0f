package d0;

import java.util.regex.Matcher;

public final class c_2 extends Z.e_2 implements Y.a_2 {
    public final e_2 a;
    public final String b;
    public final int c;

    public c_2(e_2 regex, String input, int startIndex) {
        a = regex;
        b = input;
        c = startIndex;
    }

    /** Returns the first match at or after the start index, or null. */
    @Override
    public final Object a() {
        e_2 regex = a;
        String input = b;
        Matcher matcher = regex.a.matcher(input);
        return !matcher.find(c) ? null : new b(matcher, input);
    }
}
