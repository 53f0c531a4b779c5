package c.e.b.c.a.a0;

/** Stand-in for Google Mobile Ads' OnInitializationCompleteListener (c.e.b.c.a.a0.c). */
public interface c_2 {
    /** onInitializationComplete */
    void a(b_2 status);
}
