/*
 * Runs the Google consent flow and ad SDK setup for the ads. initMobileAds starts the Mobile Ads
 * SDK on a worker thread. checkForConsent builds the request parameters, then showConsentForm asks
 * the User Messaging Platform for a fresh consent status and shows its form when needed. Once that
 * finishes or fails, checkShowAds reads the IAB TCF strings stored in the default shared
 * preferences, chooses personalized or non-personalized mode, and resets the stored consent when
 * the non-personalized requirements are not met. checkForConsent must run first because it sets
 * consentInformation and paramsBuilder, which showConsentForm uses.
 */
package vlad.games.vlibs.ads;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import vlad.games.vlibs.adsbase.AdsConsentBase;
import vlad.games.vlibs.myui.MyArrays;

public class AdsConsent extends AdsConsentBase {
    private static final String TAG = "--DEBUG-- AdsConsent";

    /**
     * Filled by checkForConsent and built again on each showConsentForm call; it is null until
     * checkForConsent has run.
     */
    private ConsentRequestParameters.Builder paramsBuilder;

    /**
     * Null until checkForConsent fetches it; reset and showConsentForm do nothing while it is
     * null.
     */
    public ConsentInformation consentInformation = null;

    public AdsConsent(boolean debug, boolean isDebugEEA, String[] testDevices, String[] other) {
        super(debug, TAG, isDebugEEA, testDevices, other);
    }

    @Override
    public void initMobileAds() {
        debug.write("initMobileAds()");

        // The work runs off the main thread because AdvertisingIdClient.getAdvertisingIdInfo
        // throws when called on the main thread; the SDK initialization result only reaches the
        // logging callback.
        new Thread(() -> {
            MobileAds.initialize(context, initializationStatus -> debug.write("initMobileAds(), MobileAds.initialize(), " +
                    "onInitializationComplete(), getVersion():%s, getAdapterStatusMap():%s", MobileAds.getVersion().toString(),
                    debug.toString(initializationStatus.getAdapterStatusMap())));

            // Test device IDs are applied only when at least one is given; a null or empty array
            // leaves the request configuration unchanged.
            if (testDevices != null && testDevices.length > 0) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(MyArrays.asList(testDevices)).build());
            }

            // The advertising ID is looked up only for the debug log, and any failure is logged
            // and ignored.
            if (debug.isDebug()) {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    debug.write("   initMobileAds(), getAdvertisingIdInfo(), GAID, info.getId():%s, info.isLimitAdTrackingEnabled:%s", info.getId(), info.isLimitAdTrackingEnabled());
                } catch (Exception e) {
                    debug.write("   initMobileAds(), getAdvertisingIdInfo(), Exception:%s", e.toString());
                }
            }
        }).start();
    }

    //------------------------------------ GDPR ------------------------------------
    @Override
    public void checkForConsent() {
        debug.write("checkForConsent(), debug.isDebug():%s, isDebugEEA:%s", debug.isDebug(), isDebugEEA);

        consentInformation = UserMessagingPlatform.getConsentInformation(context);

        ConsentDebugSettings.Builder debugSettings = null;
        // Debug settings exist only in debug mode, so requests outside debug carry no test devices
        // and no forced geography.
        if (debug.isDebug()) {
            debugSettings = new ConsentDebugSettings.Builder(context);

            // debug mode - add test devices from array
            if (testDevices != null) {
                for (String deviceID : testDevices) {
                    debugSettings.addTestDeviceHashedId(deviceID);
                }
            }

            // Makes the consent SDK behave as if the device were in the EEA, so the form can be
            // tested from any location.
            if (isDebugEEA) {
                debugSettings.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
            }
        }

        paramsBuilder = new ConsentRequestParameters.Builder();
        if (debugSettings != null) {
            paramsBuilder.setConsentDebugSettings(debugSettings.build());
        }

        // the consent check is done inside showConsentForm()
        showConsentForm();
    }

    /**
     * Clears the consent state kept by the consent SDK, so a later request starts as for a user
     * who has not answered.
     */
    private void reset() {
        debug.write("reset()");
        if (consentInformation != null)
            consentInformation.reset();
    }

    private void showConsentForm() {
        debug.write("showConsentForm()");

        if (consentInformation != null) {
            debug.write("showConsentForm(), requestConsentInfoUpdate()...");
            // After a successful status update, the form is loaded and shown only if the SDK
            // reports it is required. checkShowAds runs afterwards, and the request-failure branch
            // calls it too, so the TCF preferences are evaluated whichever way the request
            // settles.
            consentInformation.requestConsentInfoUpdate(activity, paramsBuilder.build(), () ->
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, loadAndShowError -> {
                                debug.write("showConsentForm(), requestConsentInfoUpdate, canRequestAds():%s", consentInformation.canRequestAds());
                                // Runs before the error is logged, so a form that failed to load
                                // still leads to evaluating whatever consent is already stored.
                                checkShowAds();

                                if (loadAndShowError != null) {
                                    debug.write("checkForConsent(), loadAndShowError, ErrorCode:%s, Message:%s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage());
                                }
                            }),
                    requestConsentError -> {
                        debug.write("showConsentForm(), requestConsentError, ErrorCode:%s, Message:%s", requestConsentError.getErrorCode(), requestConsentError.getMessage());
                        checkShowAds();
                    });
        }
    }

    /**
     * If the stored choices fail the non-personalized requirements, the consent state is reset so
     * the form can be required again on a later checkForConsent; canShowAds has already set the ad
     * mode by then.
     */
    private void checkShowAds() {
        debug.write("checkShowAds()");

        boolean canShowAds = canShowAds();
        debug.write("canShowAds():%s", canShowAds);
        if (!canShowAds) {
            debug.write("reset() - reset GDPR to show ads !!!");
            reset();
        }
    }

    /**
     * Besides returning whether ads may be shown, this sets the ad mode as a side effect:
     * personalized when donePA holds, non-personalized otherwise.
     */
    private boolean canShowAds() {
        // reads the IAB TCF strings stored by the consent form
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");//consent
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");//consent
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");//li
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");//li

        boolean hasGoogleVendorConsent = MyArrays.hasAttribute(755, vendorConsent);//Google Advertising Products
        boolean hasGoogleVendorLI = MyArrays.hasAttribute(755, vendorLI);//Google Advertising Products

        boolean doneGoogle = MyArrays.hasAttribute(MyArrays.asList(755), vendorConsent);//Google Advertising Products, Vendor Consent
        boolean done1 = MyArrays.hasAttribute(MyArrays.asList(1), purposeConsent);//Store and/or access information on a device, Purpose Consent
        boolean done134 = MyArrays.hasAttribute(MyArrays.asList(1, 3, 4), purposeConsent);//Purpose Consent
        boolean doneConsent = MyArrays.hasAttribute(MyArrays.asList(2, 7, 9, 10), purposeConsent);//Purpose Consent
        boolean doneLI = MyArrays.hasAttribute(MyArrays.asList(2, 7, 9, 10), purposeLI);//LI Purpose

        // Both modes need all the listed purposes 2, 7, 9 and 10 under either consent or legitimate interest.
        // They also need vendor 755 under both consent and legitimate interest. The only
        // difference is the purpose set: 1 for non-personalized, 1, 3 and 4 for personalized.
        // doneGoogle is only logged.
        boolean doneNPA = done1 && (doneConsent || doneLI) && hasGoogleVendorConsent && hasGoogleVendorLI;
        boolean donePA = done134 && (doneConsent || doneLI) && hasGoogleVendorConsent && hasGoogleVendorLI;

        debug.write("canShowAds(), \npurposeConsent:%s, \nvendorConsent:%s, \nvendorLI:%s, \npurposeLI:%s, \nhasGoogleVendorConsent:%s, \nhasGoogleVendorLI:%s" +
                        "\ndoneGoogle:%s, done1:%s, done134:%s, (doneConsent || doneLI):%s\ndoneNPA:%s, donePA:%s",
                purposeConsent, vendorConsent, vendorLI, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI,
                doneGoogle, done1, done134, doneConsent || doneLI, doneNPA, donePA);

        // Mode and permission are separate. A user who meets only the non-personalized conditions
        // gets non-personalized mode and a true result. A user meeting neither set also gets
        // non-personalized mode, but a false result that makes checkShowAds reset consent.
        if (donePA)
            setPersonalizedAds();
        else
            setNonPersonalizedAds();

        return doneNPA;
    }
}
