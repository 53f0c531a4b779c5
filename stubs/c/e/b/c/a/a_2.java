package c.e.b.c.a;

/** Stand-in for Google Mobile Ads' AdError (c.e.b.c.a.a). */
public class a_2 {
}
