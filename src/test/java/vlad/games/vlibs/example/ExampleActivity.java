/*
 * Shows the wiring a game writes. onCreate binds an AdsConsent to the activity, starts Mobile Ads,
 * checks consent, then puts two slots in a container and prepares it. Pause, resume and destroy
 * pass the lifecycle on to the container. Each slot answers a prepare only when isTimeRequest
 * allows it. The slot named "first" always fails, so the container moves on to the second slot,
 * which then serves show and counts its impression.
 */
package vlad.games.vlibs.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import vlad.games.vlibs.ads.AdsConsent;
import vlad.games.vlibs.adsbase.AdBase;
import vlad.games.vlibs.adsbase.AdsConsentBase;
import vlad.games.vlibs.adsbase.AdsContainer;

/**
 * What a game writes: the consent check, then a container of two slots of an ad network.
 */
public class ExampleActivity extends Activity {
    public AdsConsent consent;
    public NetworkAd first, second;
    public AdsContainer ads;

    /**
     * Stands for an ad network; its first slot gets no ad.
     */
    public static class NetworkAd extends AdBase {
        public boolean shown;

        NetworkAd(String sid, AdsConsentBase consent) {
            // A refresh value of 90 is the one the container test shows giving a single new
            // prepare 90 s after the first impression.
            super(true, "--DEBUG-- NetworkAd", sid, 30, 90, true, consent);
        }

        @Override
        public void requestNew() {
        }

        @Override
        public void handleMessage(Message msg) {
            // A repeated prepare inside the request timeout gets no answer at all, neither success
            // nor failure.
            if (msg.what == CMD_PREPARE && isTimeRequest()) {
                if (sid.equals("first"))
                    receiveAdFailed();
                else
                    receiveAdOk();
            } else if (msg.what == CMD_SHOW) {
                debug.write("%s shows an ad, isNpa():%s", sid, isNpa());
                shown = true;
                // Counting the impression after show is what starts that later refresh.
                impressionCounted();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consent = new AdsConsent(true, true, new String[]{"TEST-DEVICE-1", "TEST-DEVICE-2"}, null);
        consent.init(this, this);
        consent.initMobileAds();
        consent.checkForConsent();

        first = new NetworkAd("first", consent);
        second = new NetworkAd("second", consent);
        ads = new AdsContainer(this, this, first, second);
        ads.prepare();
    }

    @Override
    protected void onPause() {
        ads.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads.resume();
    }

    @Override
    protected void onDestroy() {
        ads.destroy();
        super.onDestroy();
    }
}
