package c.e.b.c.a.a0;

/** Stand-in for Google Mobile Ads' InitializationStatus (c.e.b.c.a.a0.b): no adapters to report. */
public class b_2 {
}
