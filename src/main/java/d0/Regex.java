package d0;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public final Pattern a;

    public Regex(String regex) {
        Pattern pattern = Pattern.compile(regex);
        a = pattern;
    }

    @Override
    public final String toString() {
        String text = a.toString();
        return text;
    }
}
