/*
 * Drives the User Messaging Platform consent flow and publishes its outcome through the static
 * AppConfig fields consentStep, regionStatus and consentApplies. The constructor's request for
 * consent info, when it succeeds, passes the SDK's status and type through updateConsentStatus and
 * then loads the consent form if one is available. Loading the form stores it and sets consentStep
 * to SHOW_CONSENT only when the status is 2. Later, showConsentIfNeeded shows that stored form on
 * the UI thread. When the form is dismissed, the status is refreshed, the caller's screen switch
 * runs, and the form is loaded again, so consentStep is recomputed from the new status.
 */
package com.calrator.mathlogicpuzzle.consent;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import app.store.EventType;
import app.store.MarketLinks;
import app.store.ads.ConsentStep;
import app.store.ads.RegionStatus;

import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Requests the User Messaging Platform consent information, loads the consent form
 * and shows it when the consent step says so.
 */
public final class ConsentManager {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = ConsentManager.class.getSimpleName();
    private final Activity activity;
    private final AnalyticsLogger analyticsHelper;
    /**
     * Assigned only in onConsentFormLoaded and read by showConsentForm; a failed load leaves the
     * previous value in place.
     */
    private ConsentForm consentForm;
    /**
     * Assigned only in requestConsentInfo, which returns early when funding choice is off; every
     * SDK callback below reads it.
     */
    private ConsentInformation consentInformation;
    /**
     * consentStatus and consentType hold the last pair passed to updateConsentStatus, and here
     * they are only used in log messages.
     */
    private int consentStatus;
    private int consentType;


    /**
     * The consent request starts in the constructor. When funding choice is off, nothing is
     * requested and consentInformation stays null.
     */
    public ConsentManager(Activity activity, AnalyticsLogger analyticsLogger) {
        this.activity = activity;
        this.analyticsHelper = analyticsLogger;
        requestConsentInfo();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Reads the consent type live from the SDK rather than from the consentType field. Types 0, 1
     * and 2 map to fixed names, and any other value gives "NOT DEFINED"; for example, type 2
     * returns "PERSONALIZED".
     */
    public final String getConsentTypeName() {
        int type = UserMessagingPlatform.getConsentInformation(this.activity).getConsentType();
        if (type == 0) {
            return "UNKNOWN";
        }
        if (type != 1) {
            return type != 2 ? "NOT DEFINED" : "PERSONALIZED";
        }
        return "NON_PERSONALIZED";
    }

    /**
     * Always false when funding choice is off; otherwise true for status 0 or 2.
     */
    public final boolean isConsentPending() {
        if (!AppConfig.fundingChoiceEnabled) {
            return false;
        }
        return isConsentStatusUnknown() || isConsentRequired();
    }

    private final boolean isConsentRequired() {
        // Queries the SDK on each call rather than using the cached consentStatus, so it reflects
        // changes made after the last updateConsentStatus.
        return UserMessagingPlatform.getConsentInformation(this.activity).getConsentStatus() == 2;
    }

    /**
     * True only for status 3 together with type 1, and never when funding choice is off.
     */
    public final boolean isNonPersonalizedConsentObtained() {
        if (!AppConfig.fundingChoiceEnabled) {
            return false;
        }
        // Uses the SDK's current values, not the cached fields, so a form dismissal is seen even
        // before refreshConsentStatus runs.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        int status = consentInformation.getConsentStatus();
        int type = consentInformation.getConsentType();
        if (status == 3 && type == 1) {
            return true;
        }
        return false;
    }

    private final boolean isConsentStatusUnknown() {
        return UserMessagingPlatform.getConsentInformation(this.activity).getConsentStatus() == 0;
    }

    /**
     * Called after the form is dismissed without error, so that AppConfig reflects the choice the
     * user just made.
     */
    private final void refreshConsentStatus() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        updateConsentStatus(consentInformation.getConsentStatus(), consentInformation.getConsentType());
    }

    /**
     * Call this only after the form has loaded, because consentStep only becomes SHOW_CONSENT in
     * onConsentFormLoaded. In that case formOpenCallback runs at once on the calling thread, and
     * switchScreen is deferred until the form is dismissed; in every other case switchScreen runs
     * immediately.
     */
    public final void showConsentIfNeeded(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback) {
        if (AppConfig.consentStep == ConsentStep.SHOW_CONSENT) {
            formOpenCallback.invoke();
            this.activity.runOnUiThread(() -> showConsentForm(this, switchScreen));
            return;
        }
        // Any step other than SHOW_CONSENT, including CHECK_CONSENT, is overwritten here, so later
        // checks of consentStep skip the form.
        AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
        switchScreen.invoke();
    }

    private static final void showConsentForm(ConsentManager consentManager, Function0<Unit> switchScreen) {
        // The dismissal listener receives a FormError that is null on a normal close.
        consentManager.consentForm.show(consentManager.getActivity(), formError -> onConsentFormDismissed(consentManager, switchScreen, formError));
    }

    private static final void onConsentFormDismissed(ConsentManager consentManager, Function0<Unit> switchScreen, FormError formError) {
        if (formError == null) {
            consentManager.refreshConsentStatus();
        } else {
            consentManager.log("onDismissOfConsentPopup Error is : " + formError);
            Map<String, String> hashMap = new HashMap<>();
            // The error event records the current consent type as a decimal string together with
            // the SDK's error message.
            hashMap.put("current_consent", String.valueOf(consentManager.consentInformation.getConsentType()));
            hashMap.put("Error", formError.getMessage());
            consentManager.analyticsHelper.logFaEvent(EventType.CONSENT_FORM_DISMISS_ERROR, hashMap);
        }
        // switchScreen runs on both paths, after any status refresh, so the next screen sees the
        // updated AppConfig values.
        switchScreen.invoke();
        // Reloading runs onConsentFormLoaded again, so a later showConsentIfNeeded shows the form
        // again only while the status is still 2.
        consentManager.loadForm();
    }

    private final void loadForm() {
        log("loadForm");
        UserMessagingPlatform.loadConsentForm(this.activity, consentForm -> onConsentFormLoaded(this, consentForm), formError -> onConsentFormLoadFailed(this, formError));
    }

    private static final void onConsentFormLoaded(ConsentManager consentManager, ConsentForm consentForm) {
        // The form is stored before consentStep can become SHOW_CONSENT, so a show request made
        // after that step change finds a form.
        consentManager.consentForm = consentForm;
        // updateConsentStatus may set CHECK_CONSENT or DO_NOT_SHOW, but the branch below
        // overwrites that, so the final step depends only on whether the status is 2.
        consentManager.updateConsentStatus(consentManager.consentInformation.getConsentStatus(), consentManager.consentInformation.getConsentType());
        if (consentManager.consentInformation.getConsentStatus() == 2) {
            AppConfig.consentStep = ConsentStep.SHOW_CONSENT;
        } else {
            AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
        }
        // True for status 2 or 3; for example, status 1 gives false.
        AppConfig.consentApplies = consentManager.consentInformation.getConsentStatus() == 2 || consentManager.consentInformation.getConsentStatus() == 3;
    }

    private static final void onConsentFormLoadFailed(ConsentManager consentManager, FormError formError) {
        // Setting DO_NOT_SHOW keeps showConsentIfNeeded from reaching a form that did not load.
        AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
        consentManager.log("onFailedToUpdateConsentInfo Error is : " + formError);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("current_consent", String.valueOf(consentManager.consentInformation.getConsentType()));
        hashMap.put("Error", formError.getMessage());
        consentManager.analyticsHelper.logFaEvent(EventType.CONSENT_FORM_LOAD_ERROR, hashMap);
    }

    /**
     * When consentInformation.isConsentFormAvailable() is false, no form is loaded and the step
     * becomes DO_NOT_SHOW.
     */
    private static final void onConsentInfoUpdated(ConsentManager consentManager) {
        consentManager.updateConsentStatus(consentManager.consentInformation.getConsentStatus(), consentManager.consentInformation.getConsentType());
        consentManager.log("onConsentInfoUpdated consentStatus : " + consentManager.consentStatus + " And ConsentType : " + consentManager.consentType);
        if (consentManager.consentInformation.isConsentFormAvailable()) {
            consentManager.loadForm();
            return;
        }
        // With no form available, the CHECK_CONSENT that updateConsentStatus may have set for
        // status 0 or 2 is replaced, so nothing tries to show a form.
        AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
        consentManager.log("consentForm Not Available");
    }

    private static final void onConsentInfoUpdateFailed(ConsentManager consentManager, FormError formError) {
        // Any step set earlier from the cached status is replaced, so a failed update never leads
        // to a form being shown.
        AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
        consentManager.log("onFailedToUpdateConsentInfo Error is : " + formError.getMessage());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("current_consent", String.valueOf(consentManager.consentInformation.getConsentType()));
        hashMap.put("Error", formError.getMessage());
        consentManager.analyticsHelper.logFaEvent(EventType.CONSENT_INFO_FAIL_TO_UPDATE, hashMap);
    }

    /**
     * Runs once, from the constructor. In debug builds the request carries debug settings that
     * force the geography and register test devices.
     */
    private final void requestConsentInfo() {
        if (!AppConfig.fundingChoiceEnabled) {
            return;
        }
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        if (AppConfig.Companion.isDebug()) {
            // debug geography 1 = EEA
            ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(this.activity).setDebugGeography(1);
            addTestDeviceIds(debugSettingsBuilder);
            log("stage build variant is running, can test Consent");
            paramsBuilder.setConsentDebugSettings(debugSettingsBuilder.build());
        }
        this.consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        // Applies the SDK's cached status straight away, so AppConfig has values while the
        // asynchronous update is still pending.
        updateConsentStatus(this.consentInformation.getConsentStatus(), this.consentInformation.getConsentType());
        log("requestConsentInfoUpdate consentStatus : " + this.consentStatus + " And ConsentType : " + this.consentType);
        // Both outcomes are routed to the static handlers, which read and write this instance's
        // fields and the AppConfig state.
        this.consentInformation.requestConsentInfoUpdate(this.activity, paramsBuilder.build(), () -> onConsentInfoUpdated(this), formError -> onConsentInfoUpdateFailed(this, formError));
    }

    private final void addTestDeviceIds(ConsentDebugSettings.Builder debugSettingsBuilder) {
        if (AppConfig.Companion.isDebug()) {
            // Registers each hashed device id that MarketLinks returns for the libGDX application
            // type name, such as "Android".
            for (String deviceHash : MarketLinks.getDeviceHashes(Gdx.app.getType().name())) {
                debugSettingsBuilder.addTestDeviceHashedId(deviceHash);
            }
        }
    }

    private final void log(String str) {
        // Debug logging is suppressed in release builds.
        if (!AppConfig.Companion.isReleaseBuild()) {
            Log.d(TAG, str);
        }
    }

    /**
     * Caches the pair and maps it to AppConfig values. Status 1 gives PERSONALIZED and
     * DO_NOT_SHOW. Status 3 picks the region from the type: 1 gives NON_PERSONALIZED, 2 gives
     * PERSONALIZED, and anything else gives UNKNOWN; each of these also gives DO_NOT_SHOW.
     * Statuses 0 and 2 fall through to UNKNOWN and CHECK_CONSENT. For example, status 3 with type
     * 1 yields NON_PERSONALIZED and DO_NOT_SHOW.
     */
    private final void updateConsentStatus(int status, int type) {
        this.consentStatus = status;
        this.consentType = type;
        if (status != 0) {
            if (status == 1) {
                AppConfig.regionStatus = RegionStatus.PERSONALIZED;
                AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
                return;
            } else if (status != 2) {
                if (status != 3) {
                    // A status outside 0 to 3 updates only the cached fields and leaves AppConfig
                    // unchanged.
                    return;
                }
                if (type != 1) {
                    if (type != 2) {
                        AppConfig.regionStatus = RegionStatus.UNKNOWN;
                    } else {
                        AppConfig.regionStatus = RegionStatus.PERSONALIZED;
                    }
                } else {
                    AppConfig.regionStatus = RegionStatus.NON_PERSONALIZED;
                }
                AppConfig.consentStep = ConsentStep.DO_NOT_SHOW;
                return;
            }
        }
        // Reached only for status 0 or status 2.
        AppConfig.regionStatus = RegionStatus.UNKNOWN;
        AppConfig.consentStep = ConsentStep.CHECK_CONSENT;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
