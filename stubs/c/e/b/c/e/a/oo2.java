package c.e.b.c.e.a;

import java.util.HashSet;

/** Stand-in for the Google Mobile Ads SDK's internal ad request builder (c.e.b.c.e.a.oo2). */
public class oo2 {
    /** test device ids */
    public final HashSet<String> d = new HashSet<>();
}
