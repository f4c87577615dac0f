package d0;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class e_2 implements Serializable {
    public final Pattern a;

    public e_2(String regex) {
        Pattern pattern = Pattern.compile(regex);
        a = pattern;
    }

    @Override
    public final String toString() {
        String text = a.toString();
        return text;
    }
}
