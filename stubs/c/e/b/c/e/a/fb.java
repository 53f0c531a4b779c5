package c.e.b.c.e.a;

/** Stand-in for the Google Mobile Ads SDK's internal mediation adapter creator (c.e.b.c.e.a.fb). */
public class fb {
}
