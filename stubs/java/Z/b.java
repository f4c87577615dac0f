// Stand-in for Kotlin's declaration container (a function reference's owner), as shrunk.
package Z;

public abstract class b {}
