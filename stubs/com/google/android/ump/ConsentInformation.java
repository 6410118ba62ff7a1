/*
 * Stand-in for the UMP consent SDK's ConsentInformation. Status 2 (required) until the consent form
 * has been shown, then 3 (obtained), kept in the app's SharedPreferences; type 0 (unknown) unless
 * one is kept there too, as the form asks nothing; a form is always available; an update reports
 * success on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    static final String STATUS_KEY = "consent_status";
    static final String TYPE_KEY = "consent_type";
    /** Set by a test only, to hold back the answer to a consent request, as a network that does not answer would. */
    public static boolean answerHeldBack;
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = prefs(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt(STATUS_KEY, 2);
    }

    public int getConsentType() {
        return prefs.getInt(TYPE_KEY, 0);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        if (!answerHeldBack) {
            new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
