/*
 * Drives AdsConsent against the stubbed Mobile Ads and User Messaging Platform. It checks the test
 * device ids that initMobileAds sets, the ad mode chosen from the IABTCF strings stored in default
 * preferences, the 1-based bit-string helpers, and a silenced debug log. The helpers store the
 * strings, run the check, and drain the main looper, where the stubs post their answers.
 */
package vlad.games.vlibs.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import vlad.games.vlibs.adsbase.TestAd;
import vlad.games.vlibs.debugandroid.DebugAndroid;
import vlad.games.vlibs.myui.MyArrays;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    /**
     * This is 755 ones, so every vendor position up to 755 reads as set in both vendor strings.
     */
    private static final String VENDORS = "1".repeat(755);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    private AdsConsent start(String[] testDevices) {
        AdsConsent consent = new AdsConsent(true, true, testDevices, null);
        consent.init(activity, activity);
        return consent;
    }

    /**
     * Polls every 20 ms for at most 250 rounds, about 5 s, and never fails by itself; the asserts
     * after it decide. Idling afterwards runs what the stubs posted.
     */
    private static void waitForLog(String text) throws InterruptedException {
        for (int i = 0; i < 250 && ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(text)); i++) {
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    private AdsConsent check(String purposeConsents, String purposeLI, String vendors) {
        // commit is used rather than apply, so the strings are stored before the consent reads
        // them; one vendor string serves for both consent and legitimate interest.
        prefs.edit().putString("IABTCF_PurposeConsents", purposeConsents).putString("IABTCF_PurposeLegitimateInterests", purposeLI)
                .putString("IABTCF_VendorConsents", vendors).putString("IABTCF_VendorLegitimateInterests", vendors).commit();
        AdsConsent consent = start(new String[]{"A1"});
        consent.checkForConsent();
        shadowOf(getMainLooper()).idle();
        return consent;
    }

    @Test
    public void initMobileAdsSetsTestDevicesOnlyWhenGiven() throws InterruptedException {
        start(new String[]{"A1", "B2"}).initMobileAds();
        waitForLog("GAID");
        assertEquals(List.of("A1", "B2"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onInitializationComplete")));

        ShadowLog.clear();
        // An empty array must leave the earlier devices in place; the stubbed configuration is
        // static and still holds A1 and B2.
        start(new String[0]).initMobileAds();
        waitForLog("GAID");
        assertEquals(List.of("A1", "B2"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void checkForConsentSetsAdModeFromStoredStrings() {
        // All ten purposes are consented and every vendor is set, so ads are personalized, and a
        // TestAd given this consent reports the same mode.
        AdsConsent personalized = check("1111111111", "", VENDORS);
        assertFalse(personalized.isNpa());
        assertFalse(new TestAd(personalized, true, 0).isNpa());

        // purpose 1 by consent, 2, 7, 9 and 10 by legitimate interest: non-personalized only
        AdsConsent nonPersonalized = check("1", "0100001011", VENDORS);
        assertTrue(nonPersonalized.isNpa());
        assertTrue(nonPersonalized.consentInformation.canRequestAds());

        // With empty vendor strings the asserts expect non-personalized ads, no ad requests and
        // the stored IABTCF keys removed, which the stubbed reset does.
        AdsConsent reset = check("1111111111", "", "");
        assertTrue(reset.isNpa());
        assertFalse(reset.consentInformation.canRequestAds());
        assertFalse(prefs.contains("IABTCF_PurposeConsents"));
        assertTrue(new TestAd(null, true, 0).isNpa());
    }

    @Test
    public void bitStringRulesAndQuietLog() {
        assertTrue(MyArrays.hasAttribute(3, "001"));
        // Position 4 lies past a three-character string, so it reads as unset rather than
        // throwing.
        assertFalse(MyArrays.hasAttribute(4, "001"));
        assertFalse(MyArrays.hasAttribute(1, ""));
        assertTrue(MyArrays.hasAttribute(MyArrays.asList(1, 3), "101"));
        assertFalse(MyArrays.hasAttribute(MyArrays.asList(1, 2, 3), "101"));

        new DebugAndroid(false, "quiet").write("nothing %s", 1);
        assertTrue(ShadowLog.getLogsForTag("quiet").isEmpty());
    }
}
