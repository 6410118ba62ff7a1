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

/**
 * Process-wide mutable settings. The Companion methods read and write these static fields, and
 * applyRemoteConfig overwrites most of them.
 */
public final class AppConfig {
    public static final Companion Companion = new Companion(null);
    public static final DeveloperInfo brand = DeveloperInfo.FEW_ARGS;
    public static boolean adsFlagA = false;
    public static boolean adsFlagB;
    public static boolean interstitialsEnabled;
    public static boolean rewardedEnabled;
    public static boolean remoteConfigReady;
    public static boolean adsAllowed;
    public static AppMarket store = AppMarket.PLAY_STORE;
    public static String appTitle = "Math Logic";
    public static String appVersion = "1.0";
    public static String language = "en";
    public static String country = "US";
    public static String locale = "en_US";
    public static String buildVersion = "1.0";
    public static AdStatus environment = AdStatus.TEST;
    public static Environment buildType = Environment.TEST;
    public static RegionStatus regionStatus = RegionStatus.UNKNOWN;
    public static ConsentStep consentStep = ConsentStep.CHECK_CONSENT;
    /**
     * Indexed by AdConfig.ordinal(), so AdConfig may have at most four constants. Entries are
     * boxed, and a null entry makes isAdTypeEnabled throw NullPointerException.
     */
    public static final Boolean[] adTypeStates = new Boolean[]{true, true, false, false};
    public static boolean adsEnabled = true;
    /**
     * Whether ad consent rules apply to this user; ConsentManager sets it.
     */
    public static boolean consentApplies;

    public static final class Companion {

        private Companion() {
        }
        public final boolean shouldShowInterstitial(AppPrefs prefs) {
            // Needs both the global flag and an age of exactly 0.
            return interstitialsEnabled && prefs.getAge() == 0;
        }
        public final boolean shouldShowConsentForm() {
            return rewardedEnabled && consentStep.shouldCheck();
        }
        public final boolean isAdsAllowedForPrefs(AppPrefs prefs) {
            // False once the prefs record consent, even when adsAllowed is set.
            return adsAllowed && !prefs.isConsent();
        }
        public final void disableAdType(AdConfig adType) {
            adTypeStates[adType.ordinal()] = false;
        }

        public final void onAdsDisabled(MainController main) {
            main.sendInitialAnalytics();
            main.getConfigManager().load();
            TrackingState.Companion.refreshStatus(main);
            // adsAllowed keeps its value when both interstitials and rewarded ads are off.
            if (interstitialsEnabled || rewardedEnabled) {
                adsAllowed = false;
            }
        }

        public final void removeAdsIfPurchased(MainController main) {
            main.syncIdentifier();
            if (main.getPrefs().isNoAdsEnabled()) {
                // Only these three types are disabled; the fourth entry of adTypeStates keeps its
                // value.
                for (AdConfig adType : kotlin.collections.CollectionsKt.listOf(new AdConfig[]{AdConfig.BANNER, AdConfig.INTERSTITIAL, AdConfig.NATIVE})) {
                    Companion.disableAdType(adType);
                }

                InAppItem.REMOVE_ADS.setBought(true);
            }
        }
        public final boolean isAdTypeEnabled(AdConfig adType) {
            return adTypeStates[adType.ordinal()];
        }

        public final boolean isLiveEnvironment() {
            return environment == AdStatus.LIVE;
        }

        public final boolean isReleaseBuild() {
            return buildType == Environment.PROD;
        }

        public final boolean isDebug() {
            return buildType != Environment.PROD;
        }
        public final boolean isLiveTestEnvironment() {
            return environment == AdStatus.LIVE_TEST;
        }
        public final void applyRemoteConfig(RemoteConfigManager configManager) {

            appTitle = configManager.getGlobalProperty().getGameName();

            for (int i = 0; i < adTypeStates.length; i++) {
                // The remote list needs at least four entries, or get throws
                // IndexOutOfBoundsException. Extra entries are ignored.
                adTypeStates[i] = configManager.getAds().getAdEnabled().get(i);
            }
            interstitialsEnabled = configManager.getGlobalProperty().getCoppaEnabled();
            rewardedEnabled = configManager.getGlobalProperty().getFundingChoiceEnabled();
            adsEnabled = configManager.getGlobalProperty().getStoreEnabled();
            remoteConfigReady = configManager.getXPromoDetails().isEnabled();
            adsAllowed = configManager.getGlobalProperty().getGenericConsentDialogEnabled();

        }

        // Used by the Companion field initializer.
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
