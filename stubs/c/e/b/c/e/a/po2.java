package c.e.b.c.e.a;

/** Stand-in for the Google Mobile Ads SDK's internal built ad request (c.e.b.c.e.a.po2). */
public class po2 {
    public po2(oo2 builder) {
    }
}
