/*
 * Implements the ad interface on top of Google Mobile Ads, delegating each ad format to its own
 * controller. The constructor picks sample or live unit IDs, fixes the window to full screen, and
 * initializes the controllers whose type is enabled. setUserAge writes the age-based request
 * configuration and starts SDK initialization, and ads are loaded only after the SDK reports back.
 * The controllers each receive this manager, whose public buildAdRequest, getAdUnitId,
 * isConsentPending and logDebug carry the shared consent, age and unit-ID state.
 */
package com.calrator.mathlogicpuzzle.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.store.EventType;
import app.store.MarketLinks;
import app.store.core.ads.AdConfig;
import com.badlogic.gdx.Gdx;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;
import com.calrator.mathlogicpuzzle.analytics.AnalyticsLogger;
import com.calrator.mathlogicpuzzle.consent.ConsentManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AdMobManager implements AdManager {
    private static final String LOG_TAG = "AdMobManager";
    public final Activity activity;
    public MainController game;
    public final AnalyticsLogger eventLogger;
    private final ConsentManager consentProvider;
    /**
     * Index must equal AdConfig.ordinal() for each type, since lookups use
     * adProviders.get(adType.ordinal()). Adding or reordering controllers breaks that mapping.
     */
    final ArrayList<AdProvider> adProviders;
    private final AdUnitIds adUnitIds;
    private final BannerAdController bannerAd;
    private final InterstitialAdController interstitialAd;
    private final RewardedAdController rewardAd;
    private final NativeAdController nativeAd;
    /**
     * Set only by the SDK initialization callback; gates the MobileAds.initialize call in
     * setUserAge.
     */
    private boolean initialized;
    /**
     * Written by setUserAge and read by buildAdRequest, so requests built before the first
     * setUserAge call carry no child-directed extras.
     */
    private boolean isChildDirected;


    public AdMobManager(Activity activity, MainController game, AnalyticsLogger analytics, ConsentManager consentProvider) {
        this.activity = activity;
        this.game = game;
        this.eventLogger = analytics;
        this.consentProvider = consentProvider;
        adProviders = new ArrayList<>();
        // The live unit IDs are used only when the configured environment is live; every other
        // environment gets the sample set.
        this.adUnitIds = MarketLinks.isLive(AppConfig.environment) ? AdUnitIds.LIVE_AD : AdUnitIds.AD_MOB_SAMPLE;
        // Window flags are applied before any controller is created or initialized.
        configureWindow();
        bannerAd = new BannerAdController(this, AdConfig.BANNER);
        interstitialAd = new InterstitialAdController(this, AdConfig.INTERSTITIAL);
        rewardAd = new RewardedAdController(this, AdConfig.REWARD);
        nativeAd = new NativeAdController(this, AdConfig.NATIVE);
        adProviders.add(bannerAd);
        adProviders.add(interstitialAd);
        adProviders.add(rewardAd);
        adProviders.add(nativeAd);
        // Controllers for disabled ad types are still constructed and listed, keeping the ordinal
        // indexing intact, but are never initialized.
        for (AdConfig adType : AdConfig.values()) {
            if (AppConfig.Companion.isAdTypeEnabled(adType)) {
                adProviders.get(adType.ordinal()).initialize();
            }
        }
    }

    /**
     * Add Test Devices to Ad Request Builder
     * @param builder Ad Request
     */
    private void addTestDevices(AdRequest.Builder builder) {
        // Test devices are registered only in the live-test environment, both on the request
        // builder and with AppLovin.
        if (AppConfig.Companion.isLiveTestEnvironment()) {
            builder.addTestDevice("YOUR_TEST_DEVICE_ID");
            for (String deviceHash : MarketLinks.getDeviceHashes(Gdx.app.getType().name())) {
                builder.addTestDevice(deviceHash);
            }
            AdHelper.Companion.setTestDeviceAdvertisingIds(activity);
        }
    }

    private void configureWindow() {
        // Setting FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar
        // while this activity shows ads.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Called once the Mobile Ads SDK has finished initializing.
     */
    private void onInitialized(InitializationStatus status) {
        // The flag is set before loading, so any later setUserAge call skips re-initializing the
        // SDK.
        initialized = true;
        loadAdsOnUiThread();
    }

    private void loadAllAds() {
        for (AdConfig adType : AdConfig.values()) {
            if (AppConfig.Companion.isAdTypeEnabled(adType)) {
                adProviders.get(adType.ordinal()).loadAd();
            }
        }
    }

    private void loadAdsOnUiThread() {
        // runOnUiThread runs loadAllAds at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(this::loadAllAds);
    }

    @Override
    public void setUserAge(int age) {
        // Under 18 counts as child-directed. Under-age-of-consent is tagged only when
        // AppConfig.consentApplies also holds.
        isChildDirected = age < 18;
        // Starts from the current global configuration, so settings this method does not touch are
        // kept.
        RequestConfiguration.Builder adBuilder = MobileAds.getRequestConfiguration().toBuilder();
        int tagForChildDirectedTreatment = isChildDirected
                ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE;

        adBuilder.setTagForChildDirectedTreatment(tagForChildDirectedTreatment);

        // Example: age 15 with consentApplies false gives child-directed TRUE but
        // under-age-of-consent FALSE; age 20 gives FALSE for both whatever consentApplies is.
        int tagForUnderAgeTreatment = (isChildDirected && AppConfig.consentApplies)
                ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE;

        adBuilder.setTagForUnderAgeOfConsent(tagForUnderAgeTreatment);

        String maxRating;
        // Rating ladder: 18 and over allows MA, 12 to 17 gets T, 7 to 11 gets PG, and anything
        // below 7, including negative input, gets G; for example, age 12 maps to T.
        if(age >= 18) {
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
        }else if(age>=12){
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_T;
        }else if(age>=7){
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
        }else{
            maxRating = RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        }
        adBuilder.setMaxAdContentRating(maxRating);

        if(AppConfig.Companion.isLiveTestEnvironment()){
            adBuilder.setTestDeviceIds(
                    Arrays.asList(MarketLinks.getDeviceHashes(Gdx.app.getType().name())));
        }
        // The configuration is applied before MobileAds.initialize, so the first initialization
        // already sees the age tags and test devices.
        MobileAds.setRequestConfiguration(adBuilder.build());

        if (!initialized) {
            MobileAds.initialize(activity.getApplicationContext(), this::onInitialized);
        }
        // The consent type name is logged locally and sent in the analytics event as AdTarget,
        // next to the age.
        String consentStatus = consentProvider.getConsentTypeName();
        logDebug("InitializeAds with consent : " + consentStatus + " and age : " + age);
        HashMap<String, String> params = new HashMap<>();
        params.put("Age", String.valueOf(age));
        params.put("AdTarget", consentStatus);
        eventLogger.logFaEvent(EventType.INITIALIZE_ADS, params);
    }

    @Override
    public void showInterstitial() {

        interstitialAd.show();
    }

    @Override
    public boolean isInterstitialLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void showBanner(RelativeLayout bannerContainer) {
        bannerAd.attachBanner(bannerContainer);
    }

    @Override
    public void destroy() {
        // Only the banner and native controllers are torn down; the interstitial and rewarded
        // controllers are left untouched.
        bannerAd.destroyBanner();
        nativeAd.destroyNativeAd();
    }

    @Override
    public void loadInterstitial() {
        interstitialAd.loadIfNeeded();
    }

    @Override
    public void setBannerVisible(boolean visible) {
        bannerAd.setVisible(visible);
    }

    public void logDebug(String msg) {
        // Debug logging is suppressed entirely in the live environment.
        if (AppConfig.Companion.isLiveEnvironment())
            return;
        Log.d(LOG_TAG, msg);
    }

    public AdRequest buildAdRequest(){
        // Consent is read anew for every request, so a consent change affects the next request
        // built.
        boolean flagAdTarget = consentProvider.isNonPersonalizedConsentObtained();
        logDebug("getRequest : " + flagAdTarget);
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        if (flagAdTarget){
            // In AdMob network extras, npa set to 1 asks for non-personalized ads; optout is added
            // alongside it.
            extras.putString("npa", "1");
            extras.putString("optout", "YES");
        }
        // coppa and underage follow the age passed to setUserAge, not the current consent state.
        if (isChildDirected) {
            extras.putString("coppa", "YES");
            extras.putString("underage", "YES");
        }
        // The extras bundle is attached even when empty, for example for an adult with
        // personalized consent.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        addTestDevices(builder);
        return builder.build();
    }

    public String getAdUnitId(AdConfig adConfig){
        // A null adConfig makes this switch throw a NullPointerException.
        switch (adConfig){
            case BANNER:
                return adUnitIds.bannerUnitId;

            case INTERSTITIAL:
                return adUnitIds.interstitialUnitId;

            case REWARD:
                return adUnitIds.rewardUnitId;

            case NATIVE:
                return adUnitIds.nativeUnitId;
        }
        // Reached only for an AdConfig constant that none of the four cases match.
        return "";
    }

    /**
     * True while the consent provider still waits for a decision; no ad loads meanwhile.
     */
    public boolean isConsentPending(){
        // Delegates straight to the consent provider; nothing is cached here.
        return consentProvider.isConsentPending();
    }

    public boolean isAdTypeEnabled(AdConfig adType){
        return AppConfig.Companion.isAdTypeEnabled(adType);
    }

    @Override
    public void pause() {
        // The banner is paused before the IronSource SDK is notified; resume mirrors this order.
        bannerAd.pauseBanner();
        AdHelper.Companion.pauseAdSdk(activity);
    }

    @Override
    public void resume() {
        bannerAd.resumeBanner();
        AdHelper.Companion.resumeAdSdk(activity);
    }

    /**
     * Intentionally empty; start and stop need no ad work with this SDK.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
