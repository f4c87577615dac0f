package d0;

import java.util.regex.Matcher;

public final class b {
    public final Matcher a;
    public final String b;

    public b(Matcher matcher, String input) {
        a = matcher;
        b = input;
    }
}
