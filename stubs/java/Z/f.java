// Stand-in for Kotlin's package-level owner of a function reference, as shrunk.
package Z;

public final class f extends b {}
