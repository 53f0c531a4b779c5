package c.e.b.c.e.a;

/** Stand-in for the Google Mobile Ads SDK's internal client-factory holder (c.e.b.c.e.a.cm2). */
public class cm2 {
    public static final cm2 j = new cm2();
    public final rl2 b = new rl2();
}
