package vlad.games.vlibs.adsbase;

import android.app.Activity;
import android.content.Context;

/**
 * The slots of one ad place, tried in order until one gets an ad; that one is shown.
 */
public class AdsContainer {
    private final AdBase[] ads;
    private int current;
    private AdBase activeAd;
    private Runnable callback;

    public AdsContainer(Context context, Activity activity, AdBase... ads) {
        this.ads = ads;
        for (AdBase ad : ads) {
            ad.init(this, context, activity);
        }
    }

    public void prepare() {
        current = 0;
        if (ads.length > 0)
            ads[0].prepare();
    }

    void prepareWhenFailed() {
        if (++current < ads.length)
            ads[current].prepare();
    }

    void setActiveAd(AdBase ad) {
        activeAd = ad;
    }

    /**
     * Shows the slot whose ad arrived, if it is still prepared; the callback runs once, when the
     * slot calls executeCallback().
     */
    public boolean show(Runnable callback) {
        if (activeAd == null || !activeAd.getPrepared())
            return false;

        this.callback = callback;
        activeAd.show();
        return true;
    }

    void executeCallback() {
        Runnable run = callback;
        callback = null;
        if (run != null)
            run.run();
    }

    public void hide() {
        if (activeAd != null)
            activeAd.hide();
    }

    public void pause() {
        for (AdBase ad : ads) {
            ad.pause();
        }
    }

    public void resume() {
        for (AdBase ad : ads) {
            ad.resume();
        }
    }

    public void destroy() {
        for (AdBase ad : ads) {
            ad.destroy();
        }
    }
}
