/*
 * Exercises AdsContainer with TestAd slots, which record every command they receive and answer
 * prepare at once. Commands arrive through the main looper, so the tests idle it before reading a
 * slot's list. The tests cover lifecycle forwarding, falling back past failed slots, closing an
 * interstitial, the refresh after an impression, and the request timeout.
 */
package vlad.games.vlibs.adsbase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vlad.games.vlibs.adsbase.AdBase.*;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsContainerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdsContainer containerOf(AdBase... ads) {
        return new AdsContainer(activity, activity, ads);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void slotLivesThroughItsContainer() {
        TestAd ad = new TestAd(null, true, 0);
        AdsContainer container = containerOf(ad);
        // Nothing is prepared yet, so there is no active slot and show refuses.
        assertFalse(container.show(null));

        container.prepare();
        idle();
        assertTrue(container.show(null));
        container.hide();
        container.pause();
        container.resume();
        container.destroy();
        // After destroy, this prepare and show add nothing, so the expected list ends at
        // CMD_DESTROY.
        container.prepare();
        container.show(null);
        idle();
        assertEquals(List.of(CMD_PREPARE, CMD_SHOW, CMD_HIDE, CMD_PAUSE, CMD_RESUME, CMD_DESTROY), ad.commands);

        TestAd hidden = new TestAd(null, false, 0);
        AdsContainer hiddenContainer = containerOf(hidden);
        hiddenContainer.prepare();
        hiddenContainer.pause();
        hiddenContainer.resume();
        hiddenContainer.destroy();
        idle();
        // A slot built invisible is expected to record only the destroy command; prepare, pause
        // and resume leave no trace.
        assertEquals(List.of(CMD_DESTROY), hidden.commands);
    }

    @Test
    public void failedSlotFallsBackToTheNextUntilTheLast() {
        TestAd first = new TestAd(null, true, 0);
        TestAd second = new TestAd(null, true, 0);
        first.fails = true;
        second.fails = true;
        AdsContainer container = containerOf(first, second);

        // The first failure moves the container on to the second slot. The second failure ends the
        // chain, since there is no third slot, and each failed slot records a destroy.
        container.prepare();
        idle();
        assertEquals(List.of(CMD_PREPARE, CMD_DESTROY), first.commands);
        assertEquals(List.of(CMD_PREPARE, CMD_DESTROY), second.commands);
        assertFalse(container.show(null));
    }

    @Test
    public void closedInterstitialEmptiesSlotUnmutesAndCallsBackOnce() {
        TestAd ad = new TestAd(null, true, 0);
        AdsContainer container = containerOf(ad);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AtomicInteger callbacks = new AtomicInteger();
        container.prepare();
        idle();
        container.show(callbacks::incrementAndGet);
        ad.muteSound(true);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        ad.doAfterInterstitial();
        // A second close must not run the callback again, because the container clears its
        // callback before running it.
        ad.doAfterInterstitial();
        idle();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(1, callbacks.get());
        // The commands run PREPARE, SHOW, DESTROY, so index 2 is the destroy that empties the
        // slot.
        assertEquals(CMD_DESTROY, (int) ad.commands.get(2));
        assertFalse(container.show(null));
    }

    @Test
    public void impressionRefreshesOnlyFromSixtySecondsOnce() {
        TestAd refreshed = new TestAd(null, true, 90);
        TestAd never = new TestAd(null, true, 30);
        // In this case a value of 90 gives one prepare at 90 s however many impressions come,
        // while 30, under sixty, gives none within 390 s.
        containerOf(refreshed, never);
        refreshed.impressionCounted();
        refreshed.impressionCounted();
        never.impressionCounted();

        // Nothing happens by 89 s, the 90th second brings the single prepare, and 300 s more add
        // no second one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertTrue(refreshed.commands.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(CMD_PREPARE), refreshed.commands);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(List.of(CMD_PREPARE), refreshed.commands);
        assertTrue(never.commands.isEmpty());
    }

    @Test
    public void requestIsAllowedOncePerTimeout() {
        TestAd ad = new TestAd(null, true, 0);
        // The first request is allowed; a second one made at once falls within the timeout and is
        // refused.
        assertTrue(ad.isTimeRequest());
        assertFalse(ad.isTimeRequest());
    }
}
