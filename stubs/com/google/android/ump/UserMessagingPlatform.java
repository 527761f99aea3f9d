// Stand-in for Google's User Messaging Platform, an ad consent service not served as a jar.
// It has no form: the stored IABTCF_* strings stay as they are.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        // one per application, as in a real process; Robolectric makes a new one for each test
        if (consentInformation == null || consentInformation.context != context.getApplicationContext())
            consentInformation = new ConsentInformation(context.getApplicationContext());
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
