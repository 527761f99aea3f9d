/*
 * Base for one ad unit that a container coordinates. Commands such as show, hide, prepare, pause,
 * resume and destroy are posted as message codes to a main-looper handler, and the subclass acts
 * on them in its handleMessage. init must be called before ads load, because receiveAdOk uses the
 * container and muteSound uses the context. Load results come back through receiveAdOk and
 * receiveAdFailed, which update prepared and notify the container. impressionCounted can also
 * schedule a fresh prepare on a timer when the configured delay is long enough.
 */
package vlad.games.vlibs.adsbase;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import vlad.games.vlibs.debugandroid.DebugAndroid;

@SuppressWarnings("ALL")
public abstract class AdBase {
    /**
     * Message codes sent with sendEmptyMessage, so they reach handleMessage as msg.what.
     */
    public static final int CMD_HIDE = 0;
    public static final int CMD_SHOW = 1;
    public static final int CMD_PREPARE = 2;
    public static final int CMD_PAUSE = 3;
    public static final int CMD_RESUME = 4;
    public static final int CMD_DESTROY = 5;

    protected boolean prepared;
    /**
     * Compared with requestNewAfterImpression; any shorter delay, including 0, schedules no
     * prepare after an impression.
     */
    private static final int AFTER_IMPRESSION = 60000;// minimal delay for a new prepare after an impression, in milliseconds

    public final String sid;
    private final AdsConsentBase adsConsent;
    private IncomingHandler handler;
    protected AdsContainer container;

    protected RelativeLayout adViewContainer;
    protected RelativeLayout.LayoutParams adParams;

    /**
     * Both timeouts are stored in milliseconds, converted from the seconds passed to the
     * constructor.
     */
    private final int requestTimeout;
    private long lastTimeRequest;

    private final int requestNewAfterImpression;

    /**
     * When false, show, hide, prepare, pause and resume send nothing, while destroy messages are
     * still sent.
     */
    public final boolean visible;

    public Context context = null;
    public Activity activity = null;

    private final Handler timerHandler;
    private final Runnable runPrepareAfterImpression;
    public DebugAndroid debug;

    public AdBase(boolean isDebug, String TAG, String sid, int requestTimeout, int requestNewAfterImpression, boolean visible, AdsConsentBase adsConsent) {
        this.sid = sid;
        this.visible = visible;

        adViewContainer = null;
        adParams = null;
        lastTimeRequest = 0;
        // For example, a value of 30 becomes 30000 ms.
        this.requestTimeout = requestTimeout * 1000;// in milliseconds
        this.requestNewAfterImpression = requestNewAfterImpression * 1000;// in milliseconds

        prepared = false;
        this.adsConsent = adsConsent;
        handler = new IncomingHandler(this);

        container = null;

        // Bound to the main looper, so the delayed prepare runs on the UI thread like the
        // handler's messages.
        timerHandler = new Handler(Looper.getMainLooper());
        runPrepareAfterImpression = this::prepareAfterImpression;

        debug = new DebugAndroid(isDebug, TAG);
    }

    public abstract void requestNew();

    public void init(AdsContainer container, Context context, Activity activity) {
        this.container = container;
        this.context = context;
        this.activity = activity;
    }

    public void setLayoutBannerContainer(RelativeLayout layout, RelativeLayout.LayoutParams adParams) {
        adViewContainer = layout;
        this.adParams = adParams;
    }

    /**
     * Works as a rate limiter that uses up its slot: a true result records the current time. With
     * a 30-second timeout, a second call 10 s later returns false and one 31 s later returns true.
     * Because lastTimeRequest starts at 0, the first call returns true.
     */
    public boolean isTimeRequest() {
        debug.write("isTimeRequest(), currentTimeMillis():%s, lastTimeRequest:%s, requestTimeout:%s", System.currentTimeMillis(), lastTimeRequest, requestTimeout);

        if (System.currentTimeMillis() - lastTimeRequest > requestTimeout) {
            lastTimeRequest = System.currentTimeMillis();

            debug.write("   isTimeRequest() true");
            return true;
        }
        debug.write("   isTimeRequest() false");
        return false;
    }

    public void muteSound(boolean enable) {
        try {
            // A null context before init throws inside the try and is only logged.
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (amanager != null) {
                // Mutes or unmutes the device's whole music stream, not only this ad's audio.
                amanager.setStreamMute(AudioManager.STREAM_MUSIC, enable);
            }
        } catch (Exception e) {
            debug.write("muteSound(), Exception:%s", e.toString());
        }
    }

    public void receiveAdOk() {
        debug.write("!!! receiveAdOk() !!!");

        prepared = true;
        // container is used here without a null check, unlike in receiveAdFailed, so init must
        // have run before any ad loads.
        container.setActiveAd(this);
    }

    public void receiveAdFailed() {
        debug.write("receiveAdFailed()");

        prepared = false;
        // Cancels any pending after-impression prepare and queues a destroy message before the
        // container is asked to prepare again.
        destroyCurrent();

        if (container != null)
            container.prepareWhenFailed();
    }

    public void impressionCounted() {
        debug.write("impressionCounted()");

        // For example, a constructor value of 90 gives 90000 ms, which passes the check and
        // schedules a prepare 90 s later; 30 gives 30000 ms, so nothing is scheduled.
        if (requestNewAfterImpression >= AFTER_IMPRESSION) {
            debug.write("   impressionCounted(), delayed new prepare after %s ms...", requestNewAfterImpression);
            // Cancels an earlier pending run so at most one delayed prepare is queued at a time.
            removeAllCallbacks();
            timerHandler.postDelayed(runPrepareAfterImpression, requestNewAfterImpression);
        }
    }

    private void prepareAfterImpression() {
        debug.write("prepareAfterImpression()");
        // prepared is cleared first so the ad is not treated as ready while the replacement loads.
        prepared = false;
        prepare();
    }

    private void removeAllCallbacks() {
        debug.write("removeAllCallbacks()");
        timerHandler.removeCallbacks(runPrepareAfterImpression);
    }

    public void doAfterInterstitial() {
        debug.write("doAfterInterstitial()");

        // The used interstitial is discarded, sound is turned back on, and the container's
        // callback is run, in that order.
        prepared = false;

        destroyCurrent();

        muteSound(false);

        if (container != null)
            container.executeCallback();
    }

    public boolean isNpa() {
        // With no consent object, the ad defaults to non-personalized.
        return adsConsent != null ? adsConsent.isNpa() : true;
    }

    boolean getPrepared() {
        return prepared;
    }

    public void destroyCurrent() {
        debug.write("destroyCurrent()");

        removeAllCallbacks();

        if (handler != null)
            handler.sendEmptyMessage(CMD_DESTROY);
    }

    /**
     * Unlike destroyCurrent, this drops the handler after queuing the destroy message, so every
     * later command method sends nothing; the queued message still reaches the ad if the ad is
     * still alive.
     */
    void destroy() {
        debug.write("destroy()");

        removeAllCallbacks();

        if (handler != null)
            handler.sendEmptyMessage(CMD_DESTROY);

        handler = null;
    }

    void show() {
        if (handler != null && visible)
            handler.sendEmptyMessage(CMD_SHOW);
    }

    void hide() {
        if (handler != null && visible)
            handler.sendEmptyMessage(CMD_HIDE);
    }

    void prepare() {
        if (handler != null && visible)
            handler.sendEmptyMessage(CMD_PREPARE);
    }

    void pause() {
        if (handler != null && visible)
            handler.sendEmptyMessage(CMD_PAUSE);
    }

    void resume() {
        if (handler != null && visible)
            handler.sendEmptyMessage(CMD_RESUME);
    }

    public abstract void handleMessage(Message msg);

    // static handler holding a weak reference to avoid leaking the ad
    public static class IncomingHandler extends Handler {
        private final WeakReference<AdBase> adReference;

        IncomingHandler(AdBase ad) {
            // Uses the main looper, so each command reaches handleMessage on the UI thread in the
            // order it was sent.
            super(Looper.getMainLooper());
            adReference = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the ad has been garbage collected are dropped silently.
            AdBase ad = adReference.get();
            if (ad != null) {
                ad.handleMessage(msg);
            }
        }
    }

}
