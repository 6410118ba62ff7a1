/*
 * Stand-in for the UMP consent SDK's ConsentForm: shows nothing and closes at once without error
 * (reported on the main looper); from then on consent counts as obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.prefs(activity).edit().putInt(ConsentInformation.STATUS_KEY, 3).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
