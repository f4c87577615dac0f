package d0;

import java.io.Serializable;
import java.util.regex.Matcher;

public final class NextMatch implements Y.l_2, Serializable {
    public static final NextMatch d = new NextMatch();
    public transient NextMatch a;
    public final boolean b;
    public final int c;

    public NextMatch() {
        b = false;
        c = 0;
    }

    public final Z.b a() {
        Z.b owner;
        if (b) {
            Z.g_2.a.getClass();
            owner = new Z.f();
        } else {
            Z.g_2.a.getClass();
            owner = new Z.c_2(MatcherMatchResult.class);
        }
        return owner;
    }

    /** Returns the match following the given one, or null. */
    @Override
    public final Object b(Object o) {
        MatcherMatchResult match = (MatcherMatchResult) o;
        Matcher matcher = match.a;
        // Step past an empty match so the search advances
        int nextIndex = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        String input = match.b;
        int length = input.length();
        MatcherMatchResult next = null;
        if (nextIndex <= length) {
            Matcher nextMatcher = matcher.pattern().matcher(input);
            if (nextMatcher.find(nextIndex)) {
                next = new MatcherMatchResult(nextMatcher, input);
            }
        }
        return next;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof NextMatch) {
            NextMatch function = (NextMatch) other;
            if (this.c == function.c) {
                Z.a_2 receiver = Z.a_2.a;
                if (receiver.equals(receiver) && a().equals(function.a())) {
                    return true;
                }
            }
            return false;
        }
        if (other instanceof NextMatch) {
            NextMatch reflected = a;
            if (reflected == null) {
                Z.g_2.a.getClass();
                a = this;
                reflected = this;
            }
            return other.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        a();
        return (a().hashCode() * 31 + 3377907) * 31 - 542707195;
    }

    @Override
    public final String toString() {
        NextMatch reflected = a;
        if (reflected == null) {
            Z.g_2.a.getClass();
            a = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        return "function next (Kotlin reflection is not available)";
    }
}
