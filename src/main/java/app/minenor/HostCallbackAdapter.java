package app.minenor;

public class HostCallbackAdapter extends c.e.b.c.a.t.a_2 {
    public final ExitDialog host;

    public HostCallbackAdapter(ExitDialog host) {
        this.host=host;
    }

    /**
     * When a() fires, the host dialog loads its native ad again.
     */
    @Override
    public void a() {
        host.loadNativeAd();
    }
}
