package app.minenor;

import com.example.player02.Utilities.AppOpenManager;

public class AppOpenAdListener extends c.e.b.c.a.l {
    public final AppOpenManager manager;

    public AppOpenAdListener(AppOpenManager manager) {
        this. manager=manager;
    }

    // ad closed: drop it, clear the showing flag and load the next one
    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
       manager.fetchAd();
    }

    @Override
    public void b(c.e.b.c.a.a_2 error) {

    }

    @Override
    public void c() {
        // isShowingAd is static, so this flag is shared by every AppOpenManager until a() clears
        // it.
        AppOpenManager.isShowingAd = true;
    }


}
