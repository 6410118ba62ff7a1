/*
 * Keeps process-wide settings in mutable static fields, with a Companion singleton holding the
 * logic that reads and writes them. Defaults are set at class load. applyRemoteConfig overwrites
 * the title, ad type states and feature flags, and loadConfig sends initial analytics, loads
 * config, refreshes tracking state and may switch off the generic consent dialog. Ad types are
 * looked up in adTypeStates by AdConfig ordinal.
 */
package com.calrator.mathlogicpuzzle;

import app.store.AppMarket;
import app.store.DeveloperInfo;
import app.store.Environment;
import app.store.core.ads.AdConfig;
import app.store.ads.AdStatus;
import app.store.ads.ConsentStep;
import app.store.ads.RegionStatus;
import com.calrator.mathlogicpuzzle.remoteconfig.RemoteConfigManager;
import com.calrator.mathlogicpuzzle.purchase.InAppItem;
import com.calrator.mathlogicpuzzle.consent.TrackingState;

public final class AppConfig {
    /**
     * Built through the marker constructor and shared as the only Companion instance.
     */
    public static final Companion Companion = new Companion(null);
    public static final DeveloperInfo brand = DeveloperInfo.FEW_ARGS;
    public static boolean hasCheat = false;
    public static boolean adsFlagB;
    public static boolean coppaEnabled;
    public static boolean fundingChoiceEnabled;
    public static boolean crossPromoEnabled;
    public static boolean genericConsentDialogEnabled;
    public static AppMarket store = AppMarket.PLAY_STORE;
    public static String appTitle = "Math Logic";
    public static String appVersion = "1.0";
    public static String language = "en";
    public static String country = "US";
    public static String locale = "en_US";
    public static String osVersion = "1.0";
    public static AdStatus environment = AdStatus.TEST;
    public static Environment buildType = Environment.TEST;
    public static RegionStatus regionStatus = RegionStatus.UNKNOWN;
    public static ConsentStep consentStep = ConsentStep.CHECK_CONSENT;
    /**
     * Entries map to AdConfig constants by ordinal, so reordering those constants changes which
     * flag applies; by default only the first two ordinals are enabled.
     */
    public static final Boolean[] adTypeStates = new Boolean[]{true, true, false, false};
    public static boolean storeEnabled = true;
    /**
     * Whether ad consent rules apply to this user; ConsentManager sets it.
     */
    public static boolean consentApplies;

    public static final class Companion {

        private Companion() {
        }
        public final boolean shouldShowAgeGate(AppPrefs prefs) {
            // The gate is shown only when COPPA is on and the stored age is still 0.
            return coppaEnabled && prefs.getAge() == 0;
        }
        public final boolean shouldShowConsentForm() {
            // Both fundingChoiceEnabled and consentStep.shouldCheck must be true for the form to
            // show.
            return fundingChoiceEnabled && consentStep.shouldCheck();
        }
        public final boolean shouldShowGenericConsentDialog(AppPrefs prefs) {
            // False once the prefs record consent, even when genericConsentDialogEnabled is set.
            return genericConsentDialogEnabled && !prefs.isConsent();
        }
        public final void disableAdType(AdConfig adType) {
            // This mutates the shared array in place; final only prevents replacing the array
            // itself.
            adTypeStates[adType.ordinal()] = false;
        }

        public final void loadConfig(MainController main) {
            main.sendInitialAnalytics();
            main.getConfigManager().load();
            TrackingState.Companion.refreshStatus(main);
            // genericConsentDialogEnabled keeps its value when both the age gate and the consent form
            // are off.
            if (coppaEnabled || fundingChoiceEnabled) {
                genericConsentDialogEnabled = false;
            }
        }

        public final void removeAdsIfPurchased(MainController main) {
            // The identifier is synced whether or not no-ads was bought.
            main.syncIdentifier();
            // Only BANNER, INTERSTITIAL and NATIVE are cleared, so any other AdConfig slot keeps
            // its state, and REMOVE_ADS is marked as bought.
            if (main.getPrefs().isNoAdsEnabled()) {
                for (AdConfig adType : kotlin.collections.CollectionsKt.listOf(new AdConfig[]{AdConfig.BANNER, AdConfig.INTERSTITIAL, AdConfig.NATIVE})) {
                    Companion.disableAdType(adType);
                }

                InAppItem.REMOVE_ADS.setBought(true);
            }
        }
        public final boolean isAdTypeEnabled(AdConfig adType) {
            // The array holds boxed Booleans, which are unboxed here.
            return adTypeStates[adType.ordinal()];
        }

        public final boolean isLiveEnvironment() {
            return environment == AdStatus.LIVE;
        }

        public final boolean isReleaseBuild() {
            return buildType == Environment.PROD;
        }

        /**
         * This is true for every buildType other than PROD, so it is always the opposite of
         * isReleaseBuild.
         */
        public final boolean isDebug() {
            return buildType != Environment.PROD;
        }
        public final boolean isLiveTestEnvironment() {
            return environment == AdStatus.LIVE_TEST;
        }
        public final void applyRemoteConfig(RemoteConfigManager configManager) {

            appTitle = configManager.getGlobalProperty().getGameName();

            // The remote list is copied by index, so it needs at least as many entries as
            // adTypeStates has (four) or get throws; any extra entries are ignored.
            for (int i = 0; i < adTypeStates.length; i++) {
                adTypeStates[i] = configManager.getAds().getAdEnabled().get(i);
            }
            coppaEnabled = configManager.getGlobalProperty().getCoppaEnabled();
            fundingChoiceEnabled = configManager.getGlobalProperty().getFundingChoiceEnabled();
            storeEnabled = configManager.getGlobalProperty().getStoreEnabled();
            crossPromoEnabled = configManager.getXPromoDetails().isEnabled();
            // The value is taken straight from remote config, but loadConfig clears it whenever
            // coppaEnabled or fundingChoiceEnabled is set at the time it runs.
            genericConsentDialogEnabled = configManager.getGlobalProperty().getGenericConsentDialogEnabled();

        }

        // Used by the Companion field initializer.
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
