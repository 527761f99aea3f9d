/*
 * Keeps what every ad consent variant shares: the test device ids, the debug-EEA flag, a tagged
 * debug log, the context and activity, and the ad mode flag that isNpa reports. Subclasses supply
 * the Mobile Ads start-up and the consent check. The context and activity stay null until init is
 * called.
 */
package vlad.games.vlibs.adsbase;

import android.app.Activity;
import android.content.Context;

import vlad.games.vlibs.debugandroid.DebugAndroid;

/**
 * Base for the ads consent: keeps the ad mode, non-personalized until set otherwise.
 */
public abstract class AdsConsentBase {
    protected final boolean isDebugEEA;
    protected final String[] testDevices;
    private boolean npa;

    public Context context = null;
    public Activity activity = null;
    public DebugAndroid debug;

    public AdsConsentBase(boolean isDebug, String TAG, boolean isDebugEEA, String[] testDevices, String[] other) {
        this.isDebugEEA = isDebugEEA;
        this.testDevices = testDevices;
        // Until setPersonalizedAds runs, isNpa reports true.
        npa = true;

        debug = new DebugAndroid(isDebug, TAG);
    }

    public void init(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public abstract void initMobileAds();

    public abstract void checkForConsent();

    public void setPersonalizedAds() {
        debug.write("setPersonalizedAds()");
        npa = false;
    }

    public void setNonPersonalizedAds() {
        debug.write("setNonPersonalizedAds()");
        npa = true;
    }

    public boolean isNpa() {
        return npa;
    }
}
