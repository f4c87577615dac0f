// Stand-in for the shrunk asset decryptor type; the assets ship plain here and no decryptor is written.
package S;

public final class d_2 {}
