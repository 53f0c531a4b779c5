package c.e.b.c.e.a;

/** Stand-in for the Google Mobile Ads SDK's internal client API (c.e.b.c.e.a.rl2); nothing remote here. */
public class rl2 {
}
