/*
 * Given a MatcherMatchResult, finds the following match in the same input, so chaining it after
 * FirstMatch walks every match of a Regex in turn. It keeps no per-call state, and one shared
 * instance serves all callers. Its equals, hashCode and toString describe it as a function
 * reference whose owner is MatcherMatchResult.
 */
package d0;

import java.io.Serializable;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.PackageReference;
import kotlin.reflect.KDeclarationContainer;

public final class NextMatch implements Function1<Object, Object>, Serializable {
    public static final NextMatch INSTANCE = new NextMatch();
    public transient NextMatch reflected;
    public final boolean b;
    public final int c;

    public NextMatch() {
        b = false;
        c = 0;
    }

    /**
     * The constructor sets b to false, so the owner is a class reference to MatcherMatchResult;
     * with b true it would be a package reference.
     */
    public final KDeclarationContainer getOwner() {
        KDeclarationContainer owner;
        if (b) {
            Z.g_2.a.getClass();
            owner = new PackageReference(MatcherMatchResult.class, "");
        } else {
            Z.g_2.a.getClass();
            owner = new ClassReference(MatcherMatchResult.class);
        }
        return owner;
    }

    /** Returns the match following the given one, or null. */
    @Override
    public final Object invoke(Object o) {
        MatcherMatchResult match = (MatcherMatchResult) o;
        Matcher matcher = match.matcher;
        // Step past an empty match so the search advances
        int nextIndex = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        String input = match.input;
        int length = input.length();
        MatcherMatchResult next = null;
        // Past the input's end nothing is left to search, which also keeps find from throwing:
        // with input length 5, an empty match at 5 gives index 6 and ends the walk, while a match
        // spanning 2 to 4 resumes the search at 4.
        if (nextIndex <= length) {
            // A fresh matcher is used so the earlier result's matcher keeps standing on its own
            // match.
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
            // Two NextMatch instances are equal when their c fields and their owners match.
            if (this.c == function.c) {
                Object receiver = CallableReference.NO_RECEIVER;
                if (receiver.equals(receiver) && getOwner().equals(function.getOwner())) {
                    return true;
                }
            }
            return false;
        }
        if (other instanceof NextMatch) {
            NextMatch reflected = this.reflected;
            if (reflected == null) {
                Z.g_2.a.getClass();
                this.reflected = this;
                reflected = this;
            }
            return other.equals(reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Built only from the owner's hash and fixed numbers, so equal instances hash alike.
        return (getOwner().hashCode() * 31 + 3377907) * 31 - 542707195;
    }

    @Override
    public final String toString() {
        // The first call stores this instance as its own reflected form, so the reflected form
        // equals this and the fixed description below is returned.
        NextMatch reflected = this.reflected;
        if (reflected == null) {
            Z.g_2.a.getClass();
            this.reflected = this;
            reflected = this;
        }
        if (reflected != this) {
            return reflected.toString();
        }
        return "function next (Kotlin reflection is not available)";
    }
}
