/*
 * Declares an empty abstract subclass of e0.a_2 with no members.
 */
package d0;

public abstract class g_2 extends e0.a_2 {}
