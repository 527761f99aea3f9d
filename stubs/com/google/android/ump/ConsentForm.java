// Stand-in for the User Messaging Platform's consent form; the stand-in shows none.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
