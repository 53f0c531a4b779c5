package c.e.b.c.a;

/** Stand-in for Google Mobile Ads' FullScreenContentCallback (c.e.b.c.a.l). */
public abstract class l {
    /** onAdDismissedFullScreenContent */
    public void a() {}
    /** onAdFailedToShowFullScreenContent */
    public void b(a_2 error) {}
    /** onAdShowedFullScreenContent */
    public void c() {}
}
