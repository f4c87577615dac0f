// Stand-in for Kotlin's Lambda base class, as shrunk.
package Z;

public abstract class e_2 {}
