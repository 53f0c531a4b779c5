package c.e.b.c.a;

/** Stand-in for Google Mobile Ads' LoadAdError (c.e.b.c.a.n); nothing here fails to load. */
public class n {
}
